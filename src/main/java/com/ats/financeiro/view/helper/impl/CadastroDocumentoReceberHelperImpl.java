/*
 * Backs the maintenance dialog for receivable documents, mirroring the payable helper and driven
 * mostly by ParametroContasReceber. Collaborators are setter-injected, and each getter throws
 * ConfigurationException while its field is unset. New documents get a default operation, bank and
 * carteira in processaParaExibicao. Saving delegates straight to the base helper, with no
 * authorization check and no filial or moeda adjustment. The operation list follows the same user
 * and active filter as the payable side, while document types exclude PAGAR. Bank and carteira
 * fields are always disabled, and fields are locked when an integrated document is being altered.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.OperacaoDocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.view.helper.CadastroDocumentoHelper;
import com.ats.financeiro.view.helper.CadastroDocumentoReceberHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroDocumentoReceberHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroDocumentoHelper>, Pojo extends DocumentoReceber>
		extends CadastroDocumentoHelperImpl<Bean, Pojo> implements
		CadastroDocumentoReceberHelper<Bean, Pojo> {

	private static final Logger logger = Logger
			.getLogger(CadastroDocumentoReceberHelperImpl.class);

	private AcessoService<Permissao> acessoService;

	private OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> operacaoDocumentoReceberBO;

	private ParametroContasReceber parametroContasReceber;

	/**
	 * Read only by getEscolherMoeda, so the currency choice here follows the payable parameters.
	 */
	private ParametroContasPagar parametroContasPagar;

	private UsuarioBO<Usuario> usuarioBO;

	private ParametroContas parametroContas;

	/**
	 * Tells getDesabilitaCamposAlteracao whether the document being altered is integrated.
	 */
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(
			ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public void setOperacaoDocumentoReceberBO(
			OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> operacaoDocumentoReceberBO) {
		this.operacaoDocumentoReceberBO = operacaoDocumentoReceberBO;
	}

	public OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> getOperacaoDocumentoReceberBO() {
		if (operacaoDocumentoReceberBO == null) {
			throw new ConfigurationException("BO DE OPERAÇÕES DE DOCUMENTOS A RECEBER NÃO FOI CONFIGURADO CORRETAMENTE");
		}
		return operacaoDocumentoReceberBO;
	}

	/**
	 * Keeps active operations assigned to the user reloaded through UsuarioBO. In consulta mode it
	 * also appends the document's current operation when that operation is absent from the map, so
	 * it is never listed twice. The result is sorted by description and may be empty.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaOperacoesDocumento() {
		Collection<SelectItem> retornoAux = new ArrayList<SelectItem>();
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		Collection<OperacaoDocumentoReceber> colecao = getOperacaoDocumentoReceberBO()
				.buscaTodos();

		HashMap<Long, OperacaoDocumentoReceber> hashOperacao = new HashMap<Long, OperacaoDocumentoReceber>();

		Usuario usuario = getUsuarioBO().busca(getAcessoService().getUsuario());

		for (OperacaoDocumentoReceber operacao : colecao) {
			if (NullUtil.booleanNotNull(operacao.getAtivo()) && usuario.getOperacoes().contains(operacao)) {
				retornoAux.add(new SelectItem(operacao.getId().toString(),
						operacao.getDescricao()));
				hashOperacao.put(operacao.getId(), operacao);
			}
		}

		if (getPojo() != null && getPojo().getOperacao() != null
				&& this.getBean().getModo().equals("consulta")
				&& !hashOperacao.containsKey(getPojo().getOperacao().getId()))
			retornoAux.add(new SelectItem(getPojo().getOperacao().getId()
					.toString(), getPojo().getOperacao().getDescricao()));

		if (retornoAux != null && retornoAux.size() > 0) {
			for (SelectItem item : (List<SelectItem>) SelectItemUtil
					.normalizaOrdemDescricao((List) retornoAux))
				retorno.add(item);
			return retorno;
		}

		return retorno;
	}

	/**
	 * Returns the current operation id as a string, or an empty string when there is none.
	 */
	public String getSelecaoOperacaoDocumento() {
		if (this.getBean().getPojo().getOperacao() != null)
			return this.getBean().getPojo().getOperacao().getId().toString();
		return "";
	}

	/**
	 * A null or empty value clears the operation. Otherwise the parsed id, for example "7"
	 * becoming 7L, is looked up through the receivable operation BO. A non-numeric value throws
	 * NumberFormatException.
	 */
	public void setSelecaoOperacaoDocumento(String selecaoOperacaoDocumento) {
		if (selecaoOperacaoDocumento != null
				&& selecaoOperacaoDocumento.length() > 0) {
			OperacaoDocumentoReceber operacao = new OperacaoDocumentoReceber();
			operacao.setId(Long.parseLong(selecaoOperacaoDocumento));
			this.getBean()
					.getPojo()
					.setOperacao(
							this
							.getOperacaoDocumentoReceberBO().busca(operacao));

		} else {
			this.getBean().getPojo().setOperacao(null);
		}
	}

	@Override
	protected OperacaoDocumento getOperacaoDocumento() {
		return this.getBean().getPojo().getOperacao();
	}

	@Override
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O AcessoService não foi configurado corretamente");
		}
		return acessoService;
	}

	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Only for a new document (id null), preselects the receivable parameter's default simple
	 * entry operation and copies the default bank and carteira, which may be null.
	 */
	@Override
	public void processaParaExibicao() {
		logger.debug("Processando para exibição.");
		super.processaParaExibicao();
		if (getPojo().getId() == null) {
			if(getParametroContasReceber().getOperacaoDocEntSimples() != null) {
				this.setSelecaoOperacaoDocumento(getParametroContasReceber().getOperacaoDocEntSimples().getId().toString());
			}
			getPojo().setBanco(getParametroContas().getBancoDefault());
			getPojo().setCarteira(getParametroContas().getCarteiraDefault());
		}
	}

	/**
	 * Only delegates to the base helper.
	 */
	@Override
	public void processaParaGravacao() {
		logger.debug("Processando para gravação.");
		super.processaParaGravacao();
	}

	/**
	 * Excludes only PAGAR types, so a null tipo is kept. The sorted list is returned directly.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SelectItem> getListaTipoDocumentos() {
		Collection<SelectItem> listaTipoDocumentos = new ArrayList<SelectItem>();
		Collection<TipoDocumento> tiposDocumentos = getTipoDocumentoFacade()
				.buscaTodos();
		if (tiposDocumentos != null && tiposDocumentos.size() > 0) {
			for (TipoDocumento tipoDocumento : tiposDocumentos) {
				if (tipoDocumento.getTipo() != AmbasReceberPagar.PAGAR) {
					SelectItem item = new SelectItem();
					item.setValue(tipoDocumento.getTipoDocto());
					item.setLabel(tipoDocumento.getDescricao());
					listaTipoDocumentos.add(item);
				}
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List) listaTipoDocumentos);
	}

	/**
	 * The filial field is disabled when the receivable parameter doesn't allow informing it.
	 */
	@Override
	public boolean getDesabilitaFilial() {
		if (getParametroContasReceber().getInformarFilial()) {
			return false;
		} else
			return true;
	}

	/**
	 * Bank and carteira are disabled unconditionally, even when getInformarBanco or
	 * getInformarCarteira returns true.
	 */
	@Override
	public boolean getDesabilitaBanco() {
		return true;

	}

	@Override
	public boolean getDesabilitaCarteira() {
		return true;
	}

	/**
	 * Returns true only in "alteracao" mode when the BO reports the document as integrated. The &&
	 * short-circuits, so the BO is not consulted in other modes.
	 */
	public boolean getDesabilitaCamposAlteracao() {
		if (this.getBean().getModo().equals("alteracao") && getDocumentoReceberBO().isDocumentoIntegrado(getPojo())) {
			return true;
		} else
			return false;
	}

	/**
	 * Reads the payable parameters, so parametroContasPagar must also be injected into this
	 * helper.
	 */
	public Boolean getEscolherMoeda() {
		return getParametroContasPagar().getEscolherMoeda();
	}

	/**
	 * Bank and carteira share one flag, resolved for the logged-in user's filial.
	 */
	public Boolean getInformarBanco() {
		return getParametroContasReceber().getInformarBancoCarteira(getAcessoService().getFilial());
	}

	public Boolean getInformarCarteira() {
		return getParametroContasReceber().getInformarBancoCarteira(getAcessoService().getFilial());
	}

	public Boolean getInformarFilial() {
		return getParametroContasReceber().getInformarFilial();
	}

	public Boolean getInformarVendedor() {
		return getParametroContasReceber().getInformarVendedor();
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não configurado.");
		}
		return usuarioBO;
	}

	public ParametroContas getParametroContas() {
		if (parametroContas == null) {
			throw new ConfigurationException("Parametro de contas.");
		}
		return parametroContas;
	}

	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}

	public ParametroContasPagar getParametroContasPagar() {
		if (parametroContasPagar == null) {
			throw new ConfigurationException("O Parametro de contas a pagar não foi injetado corretamente");
		}
		return parametroContasPagar;
	}

	public void setParametroContasPagar(
			ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("O DocumentoReceberBO não foi injetado corretamente");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(
			DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}
}
