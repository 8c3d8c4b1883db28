/*
 * Backs the maintenance dialog for payable documents. It builds on the generic document helper and
 * adds rules and defaults taken from ParametroContasPagar and ParametroContas. Collaborators
 * arrive through setters, and each getter throws ConfigurationException while its field is unset,
 * so a wiring gap surfaces on first use. processaParaExibicao presets the operation, bank and
 * carteira of a new document. processaParaGravacao rejects edits to documents already authorized
 * for liquidation unless the user is a manager, then adjusts filial and moeda before delegating.
 * The list getters build description-sorted SelectItem lists and drop receivable-only entries and
 * operations the user may not use.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.bo.OperacaoDocumentoPagarBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.view.helper.CadastroDocumentoHelper;
import com.ats.financeiro.view.helper.CadastroDocumentoPagarHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroDocumentoPagarHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroDocumentoHelper>, Pojo extends DocumentoPagar>
		extends CadastroDocumentoHelperImpl<Bean, Pojo> implements CadastroDocumentoPagarHelper<Bean, Pojo> {

	private static final Logger logger = Logger
			.getLogger(CadastroDocumentoPagarHelperImpl.class);

	/**
	 * Supplies the logged-in user, the manager flag and the current filial used by the save checks
	 * and the operation list.
	 */
	private AcessoService<Permissao> acessoService;

	private OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> operacaoDocumentoPagarBO;

	private ParametroContasPagar parametroContasPagar;

	private ParametroContas parametroContas;

	private UsuarioBO<Usuario> usuarioBO;

	/**
	 * Attachment helper; getAnexoHelper rebinds it to this helper's bean on every access.
	 */
	private AnexosDocumentoPagarHelperImpl<Bean, Pojo> anexoHelper;

	private MessageService msgService;

	/**
	 * Clears the attachment helper before the base state; if no attachment helper was injected,
	 * the exception is thrown before super.limpa runs.
	 */
	@Override
	public void limpa() {
		getAnexoHelper().limpa();
		super.limpa();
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

	public void setOperacaoDocumentoPagarBO(
			OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> operacaoDocumentoPagarBO) {
		this.operacaoDocumentoPagarBO = operacaoDocumentoPagarBO;
	}

	public OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> getOperacaoDocumentoPagarBO() {
		if (operacaoDocumentoPagarBO == null) {
			throw new ConfigurationException("BO DE OPERAÇÕES DE DOCUMENTOS A PAGAR NÃO FOI CONFIGURADO CORRETAMENTE");
		}
		return operacaoDocumentoPagarBO;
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
	 * Base preparation runs first. Only for an unsaved document (id null), the default simple
	 * entry operation is routed as an id string through setSelecaoOperacaoDocumento, which reloads
	 * the full entity through the BO. Bank and carteira defaults are copied even when they are
	 * null.
	 */
	@Override
	public void processaParaExibicao() {
		logger.debug("Processando para exibição.");
		super.processaParaExibicao();
		if (getPojo().getId() == null) {
			if(getParametroContasPagar().getOperacaoDocEntSimples() != null) {
				this.setSelecaoOperacaoDocumento(getParametroContasPagar().getOperacaoDocEntSimples().getId().toString());
			}
			getPojo().setBanco(getParametroContas().getBancoDefault());
			getPojo().setCarteira(getParametroContas().getCarteiraDefault());
		}
	}

	/**
	 * Pojo is bounded by DocumentoPagar, so the instanceof test fails only for a null pojo, which
	 * yields false. When the parameter requires authorization before liquidation, editing is
	 * allowed only while liquidacaoAutorizada is not true; without that parameter the answer is
	 * always true.
	 */
	private Boolean permiteAlterarEntradaDocPagar(Pojo pojo) {
		if (pojo instanceof DocumentoPagar) {
			DocumentoPagar doc = (DocumentoPagar) pojo;

			if (getParametroContasPagar().getRequerAutLiquid()) {
				return !NullUtil.booleanNotNull(doc.getLiquidacaoAutorizada());
			}

			return true;
		}

		return false;

	}

	/**
	 * The permission check comes first, so a rejected save leaves the pojo untouched. A manager
	 * bypasses it. For example, requerAutLiquid true, liquidacaoAutorizada true and a non-manager
	 * user throw ValidationException.
	 */
	@Override
	public void processaParaGravacao() {
		logger.debug("Processando para gravação.");

		if (!permiteAlterarEntradaDocPagar(getPojo())
				&& !getAcessoService().getUsuarioGerente()) {
			throw new ValidationException(
					"Não foi possível alterar o documento pois o sistema está parametrizado para liberação prévia de documentos a pagar e este documento já está autorizado para liquidação.");
		}

		// When the filial can't be informed, the document always takes the logged-in user's
		// filial.
		if (!getInformarFilial()) {
			getPojo().setFilial(getAcessoService().getFilial());
		}

		// When currency choice is off, any moeda set on screen is discarded before saving.
		if (!getEscolherMoeda()) {
			getPojo().setMoeda(null);
		}
		super.processaParaGravacao();
	}

	/**
	 * Loads every operation and reloads the current user through UsuarioBO to read the operations
	 * assigned to them. An operation is kept only if it is active and assigned to that user. The
	 * map records the kept ids so the next step can test membership.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaOperacoesDocumento() {
		Collection<SelectItem> retornoAux = new ArrayList<SelectItem>();
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		Collection<OperacaoDocumentoPagar> colecao = getOperacaoDocumentoPagarBO()
				.buscaTodos();

		Usuario usuario = getUsuarioBO().busca(getAcessoService().getUsuario());

		HashMap<Long, OperacaoDocumentoPagar> hashOperacao = new HashMap<Long, OperacaoDocumentoPagar>();

		for (OperacaoDocumentoPagar operacao : colecao) {
			if (NullUtil.booleanNotNull(operacao.getAtivo()) && usuario.getOperacoes().contains(operacao)) {
				retornoAux.add(new SelectItem(operacao.getId().toString(), operacao.getDescricao()));
				hashOperacao.put(operacao.getId(), operacao);
			}
		}

		// In consulta mode, the document's own operation is appended even when it is inactive or
		// not assigned, so an existing document still shows its selection. The map check prevents
		// a duplicate entry.
		if (getPojo() != null && getPojo().getOperacao() != null
				&& this.getBean().getModo().equals("consulta")
				&& !hashOperacao.containsKey(getPojo().getOperacao().getId()))
			retornoAux.add(new SelectItem(getPojo().getOperacao().getId().toString(), getPojo().getOperacao().getDescricao()));

		// Sorted by description through SelectItemUtil; when nothing qualifies, the empty list is
		// returned.
		if (retornoAux != null && retornoAux.size() > 0) {
			for (SelectItem item : (List<SelectItem>) SelectItemUtil.normalizaOrdemDescricao((List) retornoAux))
				retorno.add(item);
			return retorno;
		}

		return retorno;
	}

	/**
	 * Bridges the select's string value and the pojo's operation; an empty string means no
	 * operation.
	 */
	public String getSelecaoOperacaoDocumento() {
		if (this.getBean().getPojo().getOperacao() != null)
			return this.getBean().getPojo().getOperacao().getId().toString();
		return "";
	}

	/**
	 * A null or empty value clears the operation. Otherwise the id is parsed, and a non-numeric
	 * value throws NumberFormatException. A probe that carries only that id is passed to busca.
	 * For example, "12" becomes a probe with id 12L, and the pojo receives the entity that busca
	 * returns.
	 */
	public void setSelecaoOperacaoDocumento(String selecaoOperacaoDocumento) {
		if (selecaoOperacaoDocumento != null && selecaoOperacaoDocumento.length() > 0) {
			OperacaoDocumentoPagar operacao = new OperacaoDocumentoPagar();
			operacao.setId(Long.parseLong(selecaoOperacaoDocumento));
			this.getBean().getPojo().setOperacao(this.getOperacaoDocumentoPagarBO().busca(operacao));
		} else {
			this.getBean().getPojo().setOperacao(null);
		}
	}

	/**
	 * Exposes the bean's pojo operation to the base helper.
	 */
	@Override
	protected OperacaoDocumento getOperacaoDocumento() {
		return this.getBean().getPojo().getOperacao();
	}

	/**
	 * Keeps every document type whose tipo is not RECEBER, including a null tipo. The value is
	 * tipoDocto, the label is the description, and the list is sorted by description.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SelectItem> getListaTipoDocumentos() {
		Collection<SelectItem> listaTipoDocumentos = new ArrayList<SelectItem>();
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		Collection<TipoDocumento> tiposDocumentos = getTipoDocumentoFacade().buscaTodos();
		if (tiposDocumentos != null && tiposDocumentos.size() > 0) {
			for (TipoDocumento tipoDocumento : tiposDocumentos) {
				if (tipoDocumento.getTipo() != AmbasReceberPagar.RECEBER) {
					listaTipoDocumentos.add(new SelectItem(tipoDocumento.getTipoDocto(), tipoDocumento.getDescricao()));
				}
			}
		}
		if (listaTipoDocumentos != null && listaTipoDocumentos.size() > 0) {
			for (SelectItem item : (List<SelectItem>) SelectItemUtil.normalizaOrdemDescricao((List) listaTipoDocumentos))
				retorno.add(item);
			return retorno;
		} else {
			return retorno;
		}
	}

	/**
	 * Same filter for carteiras, tested with equals. The value is the carteira codigo, and the
	 * sorted list is returned directly.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SelectItem> getListaCarteiras() {
		Collection<SelectItem> listaCarteiras = new ArrayList<SelectItem>();
		Collection<Carteira> carteiras = getCarteiraFacade().buscaTodos();
		if (carteiras != null && carteiras.size() > 0) {
			for (Carteira carteira : carteiras) {
				if (!carteira.getAmbasReceberPagar().equals(AmbasReceberPagar.RECEBER)) {
					SelectItem item = new SelectItem();
					item.setValue(carteira.getCodigo());
					item.setLabel(carteira.getDescricao());
					listaCarteiras.add(item);
				}
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List) listaCarteiras);
	}

	/**
	 * Each getDesabilita method is the negation of the matching "informar" flag in the payable
	 * parameters.
	 */
	@Override
	public boolean getDesabilitaFilial() {
		if (getParametroContasPagar().getInformarFilial()) {
			return false;
		} else
			return true;
	}

	@Override
	public boolean getDesabilitaBanco() {
		if (getParametroContasPagar().getInformarBanco()) {
			return false;
		} else
			return true;
	}

	@Override
	public boolean getDesabilitaCarteira() {
		if (getParametroContasPagar().getInformarCarteira()) {
			return false;
		} else
			return true;
	}

	/**
	 * Read by processaParaGravacao to decide whether to clear the moeda.
	 */
	public Boolean getEscolherMoeda() {
		return getParametroContasPagar().getEscolherMoeda();
	}

	public Boolean getInformarBanco() {
		return getParametroContasPagar().getInformarBanco();
	}

	public Boolean getInformarCarteira() {
		return getParametroContasPagar().getInformarCarteira();
	}

	/**
	 * Read by processaParaGravacao to decide whether to force the user's filial.
	 */
	public Boolean getInformarFilial() {
		return getParametroContasPagar().getInformarFilial();
	}

	/**
	 * When the document's pessoa is a Fornecedor, its contaCaixa is copied. When the pojo or
	 * pessoa is null, the conta caixa is cleared. Any other pessoa type leaves the current value
	 * as it is. The cast to Object allows the instanceof test whatever type getPessoa declares.
	 */
	@Override
	public void preencheContaCaixa() {
		if (getPojo() != null && getPojo().getPessoa() != null
				&& (Object) getPojo().getPessoa() instanceof Fornecedor) {
			Fornecedor fornecedor = (Fornecedor) (Object) getPojo().getPessoa();
			if (fornecedor != null) {
				setContaCaixa(fornecedor.getContaCaixa());
			}
		} else if (getPojo() == null || getPojo().getPessoa() == null) {
			setContaCaixa(null);
		}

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

	/**
	 * Rebinding on each call keeps the attachment helper on the same bean, and so the same pojo,
	 * as this helper.
	 */
	public AnexosDocumentoPagarHelperImpl<Bean, Pojo> getAnexoHelper() {
		if (anexoHelper == null) {
			throw new ConfigurationException("O Helper de Anexo não foi configurado corretamente.");
		}
		anexoHelper.setBean(getBean());
		return anexoHelper;
	}

	public void setAnexoHelper(AnexosDocumentoPagarHelperImpl<Bean, Pojo> anexoHelper) {
		this.anexoHelper = anexoHelper;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("O Serviço de Mensagens não foi configurado corretamente.");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}
}
