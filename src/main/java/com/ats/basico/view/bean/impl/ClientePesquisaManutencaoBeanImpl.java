/*
 * Backs the client search screen. It has two modes: a free-text Lucene search and an advanced
 * filter held in an EtiquetaClienteFilter. filtrar saves the active mode's filter per view and
 * user through the facades, clears the saved state of the other mode, and then delegates to the
 * base search. Unless naoRecarregarFiltroAvancado is true, filtrar first restores saved advanced
 * values. Every path that changes the filter sets that flag, so fresh user input is not
 * overwritten. consultou records whether the last query produced results.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaCliente;
import com.ats.basico.model.pojo.filtro.ClienteSearchFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.PesquisaOtimizadaLuceneManutencaoBean;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ClientePesquisaManutencaoBeanImpl<Pojo extends Cliente, Filtro extends ClienteSearchFilter> extends PesquisaOtimizadaLuceneManutencaoBean<DadoPesquisaCliente, Pojo, Filtro> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -7835868728094153203L;

	// Held as a plain Object; this class only stores and returns it.
	private Object etiquetaClienteHelper;

	private boolean consultou;
	// Null counts as false, so a new bean restores saved advanced values on its first filtrar.
	private Boolean naoRecarregarFiltroAvancado;
	
	private ClienteCadastroFacade<Cliente> clienteCadastroFacade;

	// Table sorting is switched off while the advanced filter is shown.
	public void exibeFiltragemAvancada() {
		getFiltro().setUsandoAvancado(true);
		getTabelaOrdenavel().setOrdenacaoEnabled(false);
	}

	public void ocultaFiltragemAvancada() {
		getFiltro().setUsandoAvancado(false);
		getTabelaOrdenavel().setOrdenacaoEnabled(true);
		// Without this, the next filtrar would restore saved values and turn advanced mode back
		// on.
		this.setNaoRecarregarFiltroAvancado(true);
	}

	public Boolean getFiltravel() {
		return getFiltro().isUsandoAvancado();
	}
	
	public String executaConsulta() {
		try {
			this.setNaoRecarregarFiltroAvancado(true);
			valida();
			setConsultou(true);
			filtrar();
			// A null result list counts as empty, which also resets consultou.
			if (getConsultou() && NullUtil.collectionNotNull(getDadosPesquisa()).size() == 0) {
				getMsgService().info("Não há resultados para os filtros informados.");
				setConsultou(false);
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	public String reiniciaConsulta() {
		try {
			// Only the advanced criteria are reset; usandoAvancado keeps its value.
			getFiltro().setAvancado(new EtiquetaClienteFilter());
			this.setNaoRecarregarFiltroAvancado(true);
			consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	private void valida() {
		if (getFiltro().isUsandoAvancado() && getFiltro().getAvancado() != null) {

			if (getFiltro().getAvancado().getClienteFinal() != null && getFiltro().getAvancado().getClienteInicial() != null) {
				// Codes are parsed as longs, so equal codes pass and non-numeric ones throw. For
				// example, an initial code of "120" with a final code of "95" is rejected.
				if (Long.parseLong(getFiltro().getAvancado().getClienteFinal().getCodigo()) < Long.parseLong(getFiltro().getAvancado().getClienteInicial().getCodigo())) {
					throw new ValidationException("O código do cliente inicial deve ser menor que o código do cliente final.");
				}
			}
		}
	}

	@Override
	public String filtrar() {
		try {
			// Restoring runs before the mode check because it can switch usandoAvancado on.
			if (!NullUtil.booleanNotNull(this.getNaoRecarregarFiltroAvancado())) {
				this.recuperaValoresFiltroAvancado();
			}

			// In advanced mode the criteria are saved and any saved Lucene text is cleared. In
			// text mode the string is saved and the advanced filter is reset, so only one mode's
			// state survives.
			if (getFiltro().isUsandoAvancado() && getFiltro().getAvancado() != null) {
				getClienteCadastroFacade().preservarFiltro(this.getNomeView(), getFiltro().getAvancado(), getAcessoService().getIdUsuario());
				getCadastroFacade().limparFiltroLucene(this.getNomeView(), getAcessoService().getIdUsuario());
				getFiltro().setStringPesquisa("");
			} else {
				getCadastroFacade().preservarFiltro(this.getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
				getCadastroFacade().limparFiltrosSemLucene(this.getNomeView(), getAcessoService().getIdUsuario());
				getFiltro().setUsandoAvancado(false);
				getFiltro().setAvancado(new EtiquetaClienteFilter());
			}
			// Errors from saving or from the base search are reported here and reset consultou,
			// so executaConsulta does not inspect the results of a failed search.
			return super.filtrar();
		} catch (Exception e) {
			getMsgService().exception(e);
			setConsultou(false);
		}
		return null;
	}

	@SuppressWarnings({ "null" })
	private void recuperaValoresFiltroAvancado() {
		// Builds keys of the form "<view>.pesquisaSemlucene.<campo>" and swaps only the last
		// segment on each step, for example "...clienteInicial" to "...clienteFinal".
		// getAvancado() must be non-null.
		StringBuilder chave = new StringBuilder();
		String valor = null;
		
		chave.append(getNomeView()).append(".pesquisaSemlucene").append(".clienteInicial");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		// Missing or empty values leave the current field untouched. Any value found switches to
		// advanced mode.
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setClienteInicial(getClienteCadastroFacade().buscaPeloCodigo(valor));
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".clienteFinal");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setClienteFinal(getClienteCadastroFacade().buscaPeloCodigo(valor));
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".segmento");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			// Segment, classification, state, city, route, seller and carrier come back as ids
			// through NumberUtil.parseLong, while tipoPessoa and bairro are kept as text.
			getFiltro().getAvancado().setIdSegmento(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".tipoPessoa");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setTipoPessoa(valor);
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".classificacao");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setIdClassificacaoCliente(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".estado");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setIdEstado(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".cidade");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setIdCidade(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".bairro");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setBairro(valor);
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".rota");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setIdRota(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".vendedor");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setIdVendedor(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);
		}

		chave.replace(chave.lastIndexOf("."), chave.length(), ".transportadora");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if (valor != null && !valor.equals("")) {
			getFiltro().getAvancado().setIdTransportadora(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);
		}
	}

	public String preencheCampoVazio(String campo) {
		// Returns "" for null and for the exact text "-null"; any other value is returned as
		// given.
		return (campo != null && !campo.equals("" + "-null")) ? campo : "";
	}
	
	public Boolean getClienteProspeccao() {
		return getClienteCadastroFacade().existeIntegracaoComResulthECF();
	}

	public Object getEtiquetaClienteHelper() {
		return etiquetaClienteHelper;
	}

	public void setEtiquetaClienteHelper(Object etiquetaClienteHelper) {
		this.etiquetaClienteHelper = etiquetaClienteHelper;
	}

	public Boolean getConsultou() {
		return consultou;
	}

	public void setConsultou(boolean consultou) {
		this.consultou = consultou;
	}

	public Boolean getNaoRecarregarFiltroAvancado() {
		return naoRecarregarFiltroAvancado;
	}

	public void setNaoRecarregarFiltroAvancado(Boolean naoRecarregarFiltroAvancado) {
		this.naoRecarregarFiltroAvancado = naoRecarregarFiltroAvancado;
	}

	public ClienteCadastroFacade<Cliente> getClienteCadastroFacade() {
		// Fails fast with a ConfigurationException when no facade was set, so every path that uses
		// it, including restoring the filter, reports the missing setup.
		if (this.clienteCadastroFacade == null) {
			throw new ConfigurationException("A fachada de cadastro de cliente não foi configurada.");
		}
		return clienteCadastroFacade;
	}

	public void setClienteCadastroFacade(ClienteCadastroFacade<Cliente> clienteCadastroFacade) {
		this.clienteCadastroFacade = clienteCadastroFacade;
	}
}
