/*
 * Drives a dialog where the receiving branch confirms or refuses incoming stock transfers selected
 * by id. The page reads the transfer list from the entry facade, which is cached until a confirm
 * or refuse clears it, and it exchanges the selected ids as JSON through the converter service.
 * Confirming marks the destinations confirmed and finds the outgoing notes emitted for those
 * transfers. When an entry operation is configured, it then builds a LoteNota of entry documents
 * from each transfer's authorized NF-e. Refusing marks the destinations refused, and both actions
 * then empty the selection; most getters throw ConfigurationException when a collaborator was not
 * injected.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.documentofiscal.model.facade.DocumentoEntradaCadastroFacade;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.estoque.model.facade.TransferenciaEstoqueEntradaFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.view.bean.TransferenciaEstoqueEntradaDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.facade.TransferenciaEmissaoNFCadastroFacade;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementa Bean que requisita a entrada de uma NF.
 */
public class TransferenciaEstoqueEntradaDialogoBeanImpl extends AbstractDialogoBean
		implements TransferenciaEstoqueEntradaDialogoBean {

	private static final Logger logger = Logger.getLogger(TransferenciaEstoqueEntradaDialogoBeanImpl.class);
	/**
	 * Navigation outcome returned by recusar when the refusal returns no outcome of its own, and
	 * the command name passed to the disabled-command alert.
	 */
	protected static final String RETORNO_RECUSAR = "recusar";

	private TransferenciaEstoqueEntradaFacade<TransferenciaEstoque> transferenciaEstoqueEntradaFacade;
	private JSONConverterService<Collection<Long>> jsonConverterService;
	/**
	 * Lazy cache of the facade's transfer list; set to null before each confirm or refuse so the
	 * next read fetches fresh data.
	 */
	private Collection<TransferenciaEstoque> transferencias;
	/**
	 * Ids chosen on the page, written through setIdsSelecionadosJSON and read by both the confirm
	 * and refuse actions.
	 */
	private Collection<Long> idsSelecionados;
	private TransferenciaEmissaoNFCadastroFacade<TransferenciaEmissaoNF> transferenciaEmissaoNFCadastroFacade;
	private CFOPBO<CFOP> cfopBO;
	private LoteNotaCadastroFacade<LoteNota> loteNotaCadastroFacade;
	private ParametroTransferenciaEstoque parametroTransferenciaEstoque;
	private DocumentoEntradaCadastroFacade<DocumentoEntrada> documentoEntradaCadastroFacade;
	private ValorNFService<ValorNF> valorNFService;
	private AcessoService<Permissao> acessoService;

	@Override
	public Collection<TransferenciaEstoque> getTransferencias() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getTransferencias()");
		}
		// Fetches from the facade only on first access or after a cache reset.
		if (transferencias == null) {
			transferencias = getTransferenciaEstoqueEntradaFacade().getTransferencias();
		}
		return transferencias;
	}

	/**
	 * The page, on opening, reads the transfers again: one confirmed at the origin since, or the branch chosen since, is
	 * listed.
	 */
	@Override
	public void inicializa() {
		transferencias = null;
	}

	/**
	 * Cancelling has no side effect here and returns null.
	 */
	protected String executaCancelamento() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em executaCancelamento()");
		}
		return null;
	}

	protected String executaConfirmacao() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em executaConfirmacao()");
		}
		// The cache is cleared before the facade call, so even if confirming throws, the next
		// render reloads the list.
		this.transferencias = null;
		getTransferenciaEstoqueEntradaFacade().confirmarDestinosPorId(getIdsSelecionados());

		// Notes are looked up only after confirmation, using the same selection, which is still
		// intact because it is reset only at the end.
		List<TransferenciaEmissaoNF> transferencias = getTransferenciaEmissaoNFCadastroFacade().buscaNotasPorTransferencias(getIdsSelecionados());

		if(!NullUtil.isEmpty(transferencias)) {
			// Three outcomes: notes plus a configured entry operation build a lot; notes without
			// the operation only warn; no notes warn that no entry lot was emitted.
			if (getParametroTransferenciaEstoque().getOprNtTransfEnt() != null ) {
				criaLotesEntradaDevolucao(transferencias);
			} else {
				getMsgService().warn("Não foi possível criar lote de notas pois não existe operação parametrizada.");
			}
		} else {
			getMsgService().warn("Não foi emitido um lote de notas de entradas para as transferências "
					+ "confirmadas, pois não haviam notas de saída emitidas.");
		}
		// The selection is emptied only when everything above finished; an exception earlier
		// leaves the ids selected.
		setIdsSelecionados(new ArrayList<>());
		return null;
	}

	/**
	 * Creates an unfinished lot dated today for the user's filial, with blind conference off, and
	 * fills it with one entry document per qualifying transfer.
	 */
	private void criaLotesEntradaDevolucao(List<TransferenciaEmissaoNF> transferencias) {

		LoteNota lote = new LoteNota();
		lote.setDataEntrada(DateUtil.getDataAtual());

		lote.setFinalizado(false);

		lote.setFilial(getAcessoService().getFilial());

		lote.setDocumentos(new ArrayList<DocumentoEntrada>());

		lote.setPendenteConferenciaCega(false);

		for (TransferenciaEmissaoNF transf : transferencias) {
			List<DocumentoSaida> docs = getTransferenciaEmissaoNFCadastroFacade().buscaDocumentosFiscaisTransferencia(transf);
			// Only the first fiscal document of each transfer is considered; a transfer with none
			// adds nothing.
			DocumentoSaida doc = CollectionUtil.primeiro(docs);

			//Verifica se possui nota fiscal eletrônica
			if(doc != null) {
				if(doc.getNotaFiscalEletronica() != null) {
					//Verifica se a nota foi autorizada no SEFAZ
					if(doc.getNotaFiscalEletronica().getStatusInterno().equals(StatusInternoNFe.AUTORIZADA)) {                    
						DocumentoEntrada entrada = getTransferenciaEstoqueEntradaFacade().bindTransferenciaDocEntrada(doc);
						lote.getDocumentos().add(entrada);
					}
				}
			} 
		}

		// The lot is saved and the user informed only when at least one document qualified;
		// otherwise nothing is persisted and no message appears.
		if (!NullUtil.isEmpty(lote.getDocumentos())) {
			getLoteNotaCadastroFacade().inclui(lote);
			getMsgService().info("Foi identificada uma nota fiscal para a transferência de saída aceita, "
					+ "verifique na rotina de Entrada de Lote de Notas o lote criado para as transferências confirmadas no destino."); 
		}
	}

	protected String executaRecusa() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em executaRecusa()");
		}
		// Same order as confirmation: cache cleared, destinations refused, selection emptied; no
		// notes or lots are involved here.
		this.transferencias = null;
		getTransferenciaEstoqueEntradaFacade().recusarDestinosPorId(getIdsSelecionados());
		setIdsSelecionados(new ArrayList<Long>());
		return null;
	}

	public Collection<Long> getIdsSelecionados() {
		// Creates an empty list on first access or after a null was set, so this getter never
		// returns null.
		if (idsSelecionados == null) {
			idsSelecionados = new ArrayList<Long>();
		}
		return idsSelecionados;
	}

	public void setIdsSelecionados(Collection<Long> idsSelecionados) {
		this.idsSelecionados = idsSelecionados;
	}

	@Override
	public String getIdsSelecionadosJSON() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getIdsSelecionadosJSON()");
		}
		// Serializes the current selection, created empty if absent, for the page to read.
		return getJsonConverterService().toJSON(getIdsSelecionados());
	}

	@Override
	public void setIdsSelecionadosJSON(String json) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setIdsSelecionadosJSON(" + json + ")");
		}
		// Replaces the whole selection with the ids parsed from the page's JSON; nothing is merged
		// with the previous set.
		Collection<Long> idsSelecionados = getJsonConverterService().fromJSON(json);
		setIdsSelecionados(idsSelecionados);
	}

	@Override
	public String recusar() {
		logger.info("Entrando em recusar()");
		// Refusing is gated by the same flag as confirming; when that flag is off the user is
		// alerted and the method returns a null outcome.
		if (!getConfirmarEnabled()) {
			alertaComandoDesabilitado(RETORNO_RECUSAR);
			return null;
		}
		try {
			String retorno = executaRecusa();

			// A null result from executaRecusa, which is what it returns, maps to the "recusar"
			// outcome; only a non-null one sets retornarTela.
			if (retorno == null) {
				return RETORNO_RECUSAR;
			}

			setRetornarTela(true);
			return retorno;

		} catch (Throwable e) {
			// Any Throwable, including configuration errors from the getters, is reported to the
			// message service and the method returns null.
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Gives "linha-verde" for transfers the facade links to a goods dispatch and an empty string
	 * for all others; it is evaluated per row, so each row queries the facade.
	 */
	public String getCssSaidaTransferencia(TransferenciaEstoque item) {
		String classe = "";
		if(this.pertenteDespachoMercadoria(item)){
			classe += "linha-verde";
		}
		return classe;
	}

	private boolean pertenteDespachoMercadoria(TransferenciaEstoque transferenciaEstoque) {
		return NullUtil.booleanNotNull(getTransferenciaEstoqueEntradaFacade().pertenteDespachoMercadoria(transferenciaEstoque));
	}

	public TransferenciaEstoqueEntradaFacade<TransferenciaEstoque> getTransferenciaEstoqueEntradaFacade() {
		// Fails fast with ConfigurationException when the facade was not injected.
		if (transferenciaEstoqueEntradaFacade == null) {
			throw new ConfigurationException("Fachada de entrada de transferência de estoque não informada.");
		}
		return transferenciaEstoqueEntradaFacade;
	}

	public void setTransferenciaEstoqueEntradaFacade(
			TransferenciaEstoqueEntradaFacade<TransferenciaEstoque> transferenciaEstoqueEntradaFacade) {
		this.transferenciaEstoqueEntradaFacade = transferenciaEstoqueEntradaFacade;
	}

	public JSONConverterService<Collection<Long>> getJsonConverterService() {
		if (jsonConverterService == null) {
			throw new ConfigurationException("Serviço de conversão JSON não configurado.");
		}
		return jsonConverterService;
	}

	public void setJsonConverterService(JSONConverterService<Collection<Long>> jsonConverterService) {
		this.jsonConverterService = jsonConverterService;
	}

	public TransferenciaEmissaoNFCadastroFacade<TransferenciaEmissaoNF> getTransferenciaEmissaoNFCadastroFacade() {
		// Same fail-fast check for the facade that finds emitted notes and their fiscal documents.
		if(this.transferenciaEmissaoNFCadastroFacade == null){
			throw new ConfigurationException("A fachada de Emissão de Transferência de estoque não foi cadastrada corretamente." );
		}
		return transferenciaEmissaoNFCadastroFacade;
	}

	public void setTransferenciaEmissaoNFCadastroFacade(
			TransferenciaEmissaoNFCadastroFacade<TransferenciaEmissaoNF> transferenciaEmissaoNFCadastroFacade) {
		this.transferenciaEmissaoNFCadastroFacade = transferenciaEmissaoNFCadastroFacade;
	}

	@Override
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O AcessoService não foi configurado corretamente.");
		}

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public LoteNotaCadastroFacade<LoteNota> getLoteNotaCadastroFacade() {
		if (loteNotaCadastroFacade == null) {
			throw new ConfigurationException("O Lote Nota Cadastro Facade não foi configurado corretamente.");
		}

		return loteNotaCadastroFacade;
	}

	public void setLoteNotaCadastroFacade(
			LoteNotaCadastroFacade<LoteNota> loteNotaCadastroFacade) {
		this.loteNotaCadastroFacade = loteNotaCadastroFacade;
	}

	public ParametroTransferenciaEstoque getParametroTransferenciaEstoque() {
		// Returned without a null check; executaConfirmacao reads it only when notes were found
		// for the selection.
		return parametroTransferenciaEstoque;
	}

	public void setParametroTransferenciaEstoque(ParametroTransferenciaEstoque parametroTransferenciaEstoque) {
		this.parametroTransferenciaEstoque = parametroTransferenciaEstoque;
	}
}
