/*
 * Document selection bean that can be opened with preset HTTP parameters. On initialisation it
 * reads the person label, a render flag and optional person and document-type codes, and it
 * searches at once when a person is resolved. Otherwise nothing is listed until the user
 * explicitly filters, because efetuaFiltragem only initialises empty search data while no person
 * is set and the filter has not been used. Filtering by the user first validates the optional
 * emission and due periods. Collaborators are injected through setters, and their getters throw
 * ConfigurationException when unset.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.bo.TipoDocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.view.bean.SelecaoDocumentoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.SelecaoBeanImpl;

public class SelecaoDocumentoBeanImpl<Pojo extends Documento, Filtro extends SelecaoDocumentoFilter> extends SelecaoBeanImpl<Pojo, Filtro>
	implements SelecaoDocumentoBean<Pojo, Filtro> {

	/** Serial Version UID. */
	private static final long serialVersionUID = 4475230584605074936L;

	private HttpParameterService parameterService;
	private PessoaBO<Pessoa> pessoaBO;
	private TipoDocumentoBO<TipoDocumento> tipoDocumentoBO;
	private String rotuloPessoa;
	private Boolean renderizaConsiderarFiliaisAcesso;

	/** Indica se o usuário acionou a filtragem. */
	private boolean clicouEmFiltrar; 
	
	@Override
	public void inicializaSelecaoDocumento() {
		setRotuloPessoa(getParameterService().getParameter("selecao:rotuloPessoa"));
		// new Boolean(String) is true only for "true" in any letter case, so an absent parameter
		// yields false.
		setRenderizaConsiderarFiliaisAcesso(NullUtil.booleanNotNull(new Boolean(getParameterService().getParameter("renderizaConsiderarFiliaisAcesso"))));

		String codPessoa = "";
		String tipoDoc = "";
		codPessoa = getParameterService().getParameter("selecao:pessoa");
		tipoDoc = getParameterService().getParameter("selecao:tipoDocumento");

		// If either code is present, both lookups run, including the one whose code may be empty.
		if (!NullUtil.isEmpty(codPessoa) || !NullUtil.isEmpty(tipoDoc)) {
			getFiltro().setPessoa(getPessoaBO().buscaPeloCodigo(codPessoa));
			getFiltro().setTipoDocumento(getTipoDocumentoBO().buscaPeloTipoDocto(tipoDoc));
		}

		// This calls the inherited filtrar directly, which skips period validation and leaves
		// clicouEmFiltrar false. The person being set is what lets efetuaFiltragem run the real
		// search.
		if (((SelecaoDocumentoFilter) getFiltro()).getPessoa() != null) {
			super.filtrar();
		}
	}

	@Override
	public String filtrar() {
		try {
			// Validation messages are passed to trataMensagens before the flag is set. An
			// exception lands in the catch, which leaves the flag unchanged and returns null.
			ValidationUtil.trataMensagens(validaFiltros());
			clicouEmFiltrar =  true;
			return super.filtrar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	/** 
	 * Sobrescrevi esse método, pois sem o mesmo sem nenhum filtro preenchido, 
	 * todos os dados são mostrados (não faz sentindo já que é para passar um dado como parâmetro. 
	 * {@inheritDoc}.
	 * @see com.ats.framework.view.bean.impl.SelecaoBeanImpl#efetuaFiltragem()
	 **/
	@Override
	protected void efetuaFiltragem() {
		// Example: opening the screen with no person parameter and no click shows empty results
		// instead of every document.
		if (!clicouEmFiltrar && ((SelecaoDocumentoFilter) getFiltro()).getPessoa()  == null) {
			super.inicializaDadosPesquisa();
		} else {
			super.efetuaFiltragem();
		}
	} 
	private ListaMensagens validaFiltros() {
		Filtro filtro = getFiltro();

		// Both periods are checked with periodoValidoOpcional under the labels Emissão and
		// Vencimento, and the collected messages are returned without being thrown.
		ValidationDSL validation = new ValidationDSL().periodoValidoOpcional("Emissão", filtro.getPeriodoEmissao())
							                          .periodoValidoOpcional("Vencimento", filtro.getPeriodoVencimento());

		return validation.getMensagens();
	}

	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}

	public HttpParameterService getParameterService() {
		// Throws instead of returning null, so a missing injection shows up at first use.
		if (parameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		}
		return parameterService;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não configurado.");
		}
		return pessoaBO;
	}

	public void setTipoDocumentoBO(TipoDocumentoBO<TipoDocumento> tipoDocumentoBO) {
		this.tipoDocumentoBO = tipoDocumentoBO;
	}

	public TipoDocumentoBO<TipoDocumento> getTipoDocumentoBO() {
		if (tipoDocumentoBO == null) {
			throw new ConfigurationException("BO de tipo de documento não configurado.");
		}
		return tipoDocumentoBO;
	}

	public void setRotuloPessoa(String rotuloPessoa) {
		this.rotuloPessoa = rotuloPessoa;
	}

	public String getRotuloPessoa() {
		return rotuloPessoa;
	}

	public Boolean getRenderizaConsiderarFiliaisAcesso() {
		return renderizaConsiderarFiliaisAcesso;
	}

	public void setRenderizaConsiderarFiliaisAcesso(Boolean renderizaConsiderarFiliaisAcesso) {
		this.renderizaConsiderarFiliaisAcesso = renderizaConsiderarFiliaisAcesso;
	}
}
