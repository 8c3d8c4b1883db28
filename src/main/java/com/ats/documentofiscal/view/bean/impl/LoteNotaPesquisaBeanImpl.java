/*
 * Backs the screen that searches and maintains batches of incoming fiscal documents. It works out
 * the selected batch id from request parameters, request attributes or the inherited selection,
 * loads the batch through the cadastro facade, and splits its documents into simple, composite and
 * conhecimento lists. The finalize, delete-batch, include, alter and remove actions all reload the
 * batch through getPojoSelecionado first, and the changing ones refuse a finalized batch.
 * Navigation to document maintenance passes state through request attributes written by
 * executarAcao. The resetarDialogo request attribute, checked in the selected-id getters, clears
 * the cached selection.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.FinalizaLoteService;
import com.ats.documentofiscal.view.bean.LoteNotaPesquisaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.URLUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class LoteNotaPesquisaBeanImpl<Pojo extends LoteNota>
		extends
			GenericPesquisaManutencaoBean<Pojo, PesquisaFacade<Pojo>, CadastroFacade<Pojo>>
		implements
			LoteNotaPesquisaBean<Pojo> {

	private static final long serialVersionUID = -1184890213881542643L;
	private static final Logger logger = Logger
			.getLogger(LoteNotaPesquisaBeanImpl.class);

	/**
	 * Cached id of the selected batch, kept as text. getIdLoteSelecionado fills it lazily and
	 * reseta clears it, so after a reset the next read looks the id up in the request again.
	 */
	private String idLoteSelecionado;
	private String idDocumentoSelecionado;
	private String tipoDocumentoSelecionado;
	private String codigoLote;
	/**
	 * Filled from the request by preparaDadosOrdemCompra. A value above zero makes executarAcao
	 * forward it as the idOrdemCompra attribute.
	 */
	private Long ordemCompraId;
	private String codigoDocumentoImportado;
	private String codigoOrdemCompra;

	private FinalizaLoteService<Pojo> finalizaLoteService;

	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;

	/**
	 * Refreshes the purchase-order fields from the current request, then answers true only when
	 * the order id read back is above zero.
	 */
	public boolean exibeMsgCRT() {
		preparaDadosOrdemCompra();
		if (NullUtil.longNotNull(getOrdemCompraId()) > 0) {
			return true;
		}
		return false;
	}

	private void preparaDadosOrdemCompra() {

		// A Long stored under this key, or a String found in the parameters or the query string.
		final Object idOrdemCompraLido = leAtributo("idOrdemCompra");
		final Long idOrdemCompra = NullUtil
				.longNotNull(idOrdemCompraLido instanceof String ? Long.valueOf(((String) idOrdemCompraLido).trim()) : (Long) idOrdemCompraLido);
		final String codigoDocumentoImportado = (String) leAtributo("codigoDocumentoEntrada");
		final String codigoOrdemCompra = (String) leAtributo("codigoOrdemCompra");

		this.setOrdemCompraId(idOrdemCompra);
		this.setCodigoDocumentoImportado(codigoDocumentoImportado);
		this.setCodigoOrdemCompra(codigoOrdemCompra);

	}

	/**
	 * Checks for a pending reset first. While nothing is cached it falls back to the
	 * idDocumentoSelecionado request parameter, and the value then stays cached until reseta.
	 */
	public String getIdDocumentoSelecionado() {
		verificaInicializacao();

		if (idDocumentoSelecionado == null) {
			idDocumentoSelecionado = getParameterService().getParameter("idDocumentoSelecionado");
		}

		return idDocumentoSelecionado;
	}

	public void setIdDocumentoSelecionado(String idDocumentoSelecionado) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder(
					"Selecionando o documento com o valor : ").append(
					idDocumentoSelecionado).toString());
		}
		this.idDocumentoSelecionado = idDocumentoSelecionado;
	}

	public String getTipoDocumentoSelecionado() {
		verificaInicializacao();
		return tipoDocumentoSelecionado;
	}

	public void setTipoDocumentoSelecionado(String tipoDocumentoSelecionado) {
		this.tipoDocumentoSelecionado = tipoDocumentoSelecionado;
	}

	/**
	 * Resolves the batch id once and caches it. It tries, in order: the lote parameter, the
	 * idLoteSelecionado parameter, the lote and idSelecionado request values, the inherited
	 * selection, and finally "0", which getPojoSelecionado treats as no batch. It is synchronized
	 * on this bean, like verificaInicializacao, so a reset and a lookup cannot interleave.
	 */
	@Override
	public synchronized String getIdLoteSelecionado() {
		verificaInicializacao();

		if (idLoteSelecionado == null) {
			idLoteSelecionado = this.getParameterService().getParameter("lote");
			if (idLoteSelecionado == null) {
				idLoteSelecionado = getParameterService().getParameter("idLoteSelecionado");
			}
			if (idLoteSelecionado == null) {
				idLoteSelecionado = (String) leAtributo("lote");
			}
			if (idLoteSelecionado == null) {
				idLoteSelecionado = (String) leAtributo("idSelecionado");
			}
			if (idLoteSelecionado == null) {
				if (getIdSelecionado() != null) {
					idLoteSelecionado = getIdSelecionado();
				} else {
					idLoteSelecionado = "0";
				}
			}

			// A composite value keeps only the part before the first semicolon, so "15;3" becomes
			// "15" and Long.parseLong in getPojoSelecionado gets a plain number.
			if (idLoteSelecionado.contains(";")) {
				idLoteSelecionado = idLoteSelecionado.split(";")[0];
			}
		}
		return idLoteSelecionado;

	}

	@Override
	public void setIdLoteSelecionado(String idLoteSelecionado) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Selecionando o lote com o valor : ")
					.append(idLoteSelecionado).toString());
		}
		this.idLoteSelecionado = idLoteSelecionado;
	}

	/**
	 * Resets at most once per request flagged with resetarDialogo. The flag is overwritten with
	 * false before resetting, so later getter calls in the same request keep the ids they resolve
	 * afresh.
	 */
	private synchronized void verificaInicializacao() {
		if (NullUtil.booleanNotNull((Boolean) leAtributo("resetarDialogo"))) {
			escreveAtributo("resetarDialogo", false);
			reseta();
		}
	}

	/**
	 * Clears every cached selection, including the inherited selected id, so the next getter call
	 * resolves each one from the request again.
	 */
	private void reseta() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em reseta()");
		}

		idLoteSelecionado = null;
		idDocumentoSelecionado = null;
		tipoDocumentoSelecionado = null;
		setIdSelecionado(null);
		

	}

	/**
	 * Looks the batch up through the cadastro facade on every call. For an id above zero it
	 * returns the stored batch, or the bean's own pojo with its fields cleared when the lookup
	 * finds nothing, and stores the result with setPojo. For id 0 it returns the cleared pojo
	 * without calling setPojo. A non-numeric id makes parseLong throw NumberFormatException.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected Pojo getPojoSelecionado() {
		final Long id = Long.parseLong(this.getIdLoteSelecionado());
		Pojo pojo = getPojo();
		if (id > 0) {
			pojo.setId(id);
			final Pojo pj = getCadastroFacade().busca(pojo);
			if (pj != null) {
				pojo = pj;
			} else {
				limpaLoteNota(pojo);
			}
			setPojo(pojo);
		} else {
			limpaLoteNota(pojo);
		}
		return pojo;
	}

	/**
	 * Nulls the date, documents, filial, finalized flag and id on the given instance in place, so
	 * the bean's current pojo itself is emptied.
	 */
	private void limpaLoteNota(Pojo pojo) {
		pojo.setDataEntrada(null);
		pojo.setDocumentos(null);
		pojo.setFilial(null);
		pojo.setFinalizado(null);
		pojo.setId(null);
	}

	@Override
	public String incluir() {
		return super.incluir();
	}

	/**
	 * Keeps DocumentoEntradaSimples entries, subclasses included through instanceof, that have no
	 * transportador or no tipoFrete. getDocumentosConhecimento takes exactly the complement, so
	 * each such document lands in one of the two lists. A new list is returned every time, and it
	 * is empty when the batch has no documents.
	 */
	@Override
	public List<DocumentoEntradaSimples> getDocumentosSimples() {
		List<DocumentoEntradaSimples> retorno = new ArrayList<DocumentoEntradaSimples>();

		final Pojo pojo = getPojoSelecionado();

		if (pojo != null && pojo.getDocumentos() != null
				&& pojo.getDocumentos().size() > 0) {
			for (DocumentoFiscal documento : pojo.getDocumentos()) {
				if (documento instanceof DocumentoEntradaSimples
						&& (documento.getTransportador() == null || documento.getTransportador().getTipoFrete() == null)) {
					retorno.add((DocumentoEntradaSimples) documento);
				}
			}

			return retorno;
		} else {
			return retorno;
		}
	}

	/**
	 * Matches the exact class NotaEntradaMercadoria, so subclasses are left out, unlike the
	 * instanceof test used for the simple lists.
	 */
	@Override
	public List<NotaEntradaMercadoria> getDocumentosComposto() {
		List<NotaEntradaMercadoria> retorno = new ArrayList<NotaEntradaMercadoria>();

		final Pojo pojo = getPojoSelecionado();

		if (pojo != null && pojo.getDocumentos() != null
				&& pojo.getDocumentos().size() > 0) {
			for (DocumentoFiscal documento : pojo.getDocumentos()) {
				if (documento.getClass().equals(NotaEntradaMercadoria.class)) {
					retorno.add((NotaEntradaMercadoria) documento);
				}
			}

			return retorno;
		} else {
			return retorno;
		}
	}

	/**
	 * Keeps DocumentoEntradaSimples entries whose transportador has a tipoFrete set.
	 */
	@Override
	public List<DocumentoEntradaSimples> getDocumentosConhecimento() {
		List<DocumentoEntradaSimples> retorno = new ArrayList<DocumentoEntradaSimples>();
		final Pojo pojo = getPojoSelecionado();
		if (pojo != null && pojo.getDocumentos() != null
				&& pojo.getDocumentos().size() > 0) {
			for (DocumentoFiscal documento : pojo.getDocumentos()) {
				if (documento instanceof DocumentoEntradaSimples
						&& documento.getTransportador() != null && documento.getTransportador().getTipoFrete() != null) {
					retorno.add((DocumentoEntradaSimples) documento);
				}
			}

			return retorno;
		} else {
			return retorno;
		}
	}

	/**
	 * Clears the cached selection before returning the outcome; pesquisar returns the same outcome
	 * but keeps the selection.
	 */
	public String cancelaLoteNotaEspecifico() {
		reseta();

		return "cancelaLoteNotaEspecifico";
	}

	public String pesquisar() {

		return "cancelaLoteNotaEspecifico";
	}

	/**
	 * Validates the selected batch and finalizes it through LoteNotaCadastroFacade.finalizaLote,
	 * then stores its id in codigoLote for the success message. An already finalized batch is
	 * rejected. A batch pending conferência cega is rejected when the branch parameter demands it;
	 * otherwise its pending flag is set to false before finalizing.
	 */
	protected void executaFinalizacaoLoteNota() {
		if (logger.isDebugEnabled()) {
			logger.debug("Tentando finalizar o lote de notas de entrada");
		}
		Pojo pojo = getPojoSelecionado();

		if (PersistentUtil.isNull(pojo)) {
			throw new ValidationException(
					"Não existem notas para este lote. Informe pelo menos uma nota e tente novamente.");
		} else if (!PersistentUtil.isNull(pojo) && NullUtil.booleanNotNull(pojo.getFinalizado())) {
			throw new ValidationException(
					"Este lote de notas já foi finalizado anteriormente.");
		} else if (!PersistentUtil.isNull(pojo)
				&& !NullUtil.booleanNotNull(pojo.getFinalizado())) {
			if (NullUtil.booleanNotNull(pojo.getPendenteConferenciaCega())) {
				// The filial from the access service selects which branch setting of
				// getExigeConferenciaCega applies.
				Filial filial = getAcessoService().getFilial();
				if (NullUtil.booleanNotNull(this.getParametroDocumentoFiscalEntrada()
						.getExigeConferenciaCega(filial))) {
					throw new ValidationException(
							"Você deverá realizar a conferência cega na tela de pesquisa de lote de notas para prosseguir.");
				} else {
					pojo.setPendenteConferenciaCega(false);
				}
			}
		}

		((LoteNotaCadastroFacade) getCadastroFacade()).finalizaLote(pojo);

		if (pojo != null && pojo.getId() != null) {
			setCodigoLote(pojo.getId().toString());
		}
	}

	/**
	 * Returns finalizaLoteNota on success. Any exception, validation included, is reported through
	 * the message service and yields an empty outcome.
	 */
	public String finalizaLoteNotaEspecifico() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em finaliza lote nota específico");
		}
		try {
			executaFinalizacaoLoteNota();

			getMsgService()
					.info(new StringBuilder(
							"O lote de entrada de NF de código ").append(
							getCodigoLote()).append(" foi finalizado com sucesso.").toString());

			return "finalizaLoteNota";
		} catch (Exception e) {
			getMsgService().exception(e);

			return "";
		}
	}

	/**
	 * Enables finalizing only for a loaded batch that is not yet finalized. Any failure while
	 * loading, such as a non-numeric id, is logged at debug level and gives false.
	 */
	public boolean getFinalizarEnabled() {
		try {
			final Pojo pojo = getPojoSelecionado();
			if (pojo == null || NullUtil.booleanNotNull(pojo.getFinalizado())) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder(
						"Não foi possível calcular o finalizarEnabled corretamente : ").append(
						e.getMessage()).toString());
			}
		}
		return false;
	}

	public String selecionaLote() {

		return "selecionaLote";
	}

	@Override
	public String excluir() {
		return apagaLote();
	}

	/**
	 * Checks the delete permission with ValidationDSL, and refuses a finalized lot, before deleting. The finally block resets
	 * the cached selection whether deletion succeeded or failed. Both paths return apagaLote, and
	 * a failure is only reported through the message service.
	 */
	public String apagaLote() {
		try {
			(new ValidationDSL()).verdadeiro(
					"Este usuário não possui permissão para excluir.",
					getExcluirEnabled()).valida();

			Pojo pojo = getPojoSelecionado();
			if (!PersistentUtil.isNull(pojo) && NullUtil.booleanNotNull(pojo.getFinalizado())) {
				throw new ValidationException(
						"Este lote de notas está finalizado. Desta forma, nenhuma alteração, inclusão ou exclusão poderá ser realizada.");
			}
			if (!PersistentUtil.isNull(pojo)) {
				((LoteNotaCadastroFacade) getCadastroFacade()).exclui(pojo);
			}
			
		} catch (Exception e) {
			getMsgService().exception(e);

			return "apagaLote";
		}finally{
			reseta();
		}
		return "apagaLote";
	}

	public String novoLote() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando no método de cadastro de um novo lote de notas de entrada");
		}

		return "novoLote";
	}

	/**
	 * Maps the selected document type composto, simples or conhecimento to its maintenance
	 * outcome; any other value, null included, gives null.
	 */
	private String determinaNavegacao() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em determinaNavegacao()");
		}
		final String tipoDoc = getTipoDocumentoSelecionado();

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Tipo de documento selecionado: ")
					.append(tipoDoc).toString());
		}

		if ("composto".equals(tipoDoc)) {
			return "manutencaoComposto";
		} else if ("simples".equals(tipoDoc)) {
			return "manutencaoSimples";
		} else if ("conhecimento".equals(tipoDoc)) {
			return "manutencaoConhecimento";
		} else {
			return null;
		}

	}

	/**
	 * Returns Object, so each caller casts to what it expects: a String when the value comes from
	 * parameters or the query string, or whatever escreveAtributo stored.
	 */
	protected Object leAtributo(String chave) {
		// Procura o valor nos atributos, nos parâmetros e na query string da requisição
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		Object o = request.getAttribute(chave);
		if (o == null)
			o = request.getParameter(chave);
		
		if (o == null)
			o = URLUtil.simpleDecodeQueryString(request.getQueryString()).get(chave);		
		
		return o == null ? request.getParameter(chave) : o;
	}

	/**
	 * The value lives only for the rest of the current request, where leAtributo finds it before
	 * any parameter of the same name.
	 */
	protected void escreveAtributo(String chave, Object valor) {
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		request.setAttribute(chave, valor);
	}

	/**
	 * Hands the batch id, the selected document id, the action name and a resetNota flag to the
	 * maintenance screen as request attributes. It adds idOrdemCompra only when it is above zero,
	 * then picks the outcome from the selected document type. Any error is reported and gives
	 * null.
	 */
	private String executarAcao(final String acao) {
		try {
			escreveAtributo("lote", this.getIdLoteSelecionado());
			escreveAtributo("idSelecionado", this.getIdDocumentoSelecionado());
			escreveAtributo("acaoManutencao", acao);
			escreveAtributo("resetNota", true);
			
			if (NullUtil.longNotNull(getOrdemCompraId()) > 0) {
				escreveAtributo("idOrdemCompra", getOrdemCompraId());
			}

			return determinaNavegacao();
		} catch (final Exception e) {
			getMsgService().exception(e);

			return null;
		}
	}

	/**
	 * Reloads the batch so that a finalized one is refused before navigating. Errors are reported
	 * through the message service and give null.
	 */
	public String incluirDocumento() {
		try {
			Pojo pojo = getPojoSelecionado();

			if (!PersistentUtil.isNull(pojo) && NullUtil.booleanNotNull(pojo.getFinalizado())) {
				throw new ValidationException(
						"Este lote de notas está finalizado. Desta forma, nenhuma alteração, inclusão ou exclusão poderá ser realizada.");
			}

			return executarAcao("incluir");
		} catch (final Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	public String alterarDocumento() {
		try {
			Pojo pojo = getPojoSelecionado();

			if (!PersistentUtil.isNull(pojo) && NullUtil.booleanNotNull(pojo.getFinalizado())) {
				throw new ValidationException(
						"Este lote de notas está finalizado. Desta forma, nenhuma alteração, inclusão ou exclusão poderá ser realizada.");
			}

			return executarAcao("alterar");
		} catch (final Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Has no finalized check, unlike incluirDocumento and alterarDocumento.
	 */
	public String consultarDocumento() {
		return executarAcao("consultar");
	}

	/**
	 * Finds the document whose id, as text, equals the selected document id, then removes it
	 * through the facade method chosen by its exact class: NotaEntradaMercadoria as composite,
	 * anything else as simple. When no document is left, the whole batch is deleted through
	 * apagaLote and finalizaLoteNota is returned; otherwise the outcome is documentoExcluido.
	 */
	public String excluirDocumento() {
		try {
			Pojo pojo = getPojoSelecionado();

			if (!PersistentUtil.isNull(pojo) && NullUtil.booleanNotNull(pojo.getFinalizado())) {
				throw new ValidationException(
						"Este lote de notas está finalizado. Desta forma, nenhuma alteração, inclusão ou exclusão poderá ser realizada.");
			}
			
			DocumentoFiscal documento = null;
			for (DocumentoFiscal temp : pojo.getDocumentos()) {
				if (temp.getId().toString()
						.equals(getIdDocumentoSelecionado())) {
					documento = temp;
					break;
				}
			}

			if (documento != null) {
				if (documento.getClass().equals(NotaEntradaMercadoria.class)) {
					((LoteNotaCadastroFacade) getCadastroFacade())
							.removeDocumentoComposto(pojo,
									(NotaEntradaMercadoria) documento);
				} else if (documento.getClass().equals(
						DocumentoEntradaSimples.class)) {

					((LoteNotaCadastroFacade) getCadastroFacade())
							.removeDocumentoSimples(pojo,
									(DocumentoEntradaSimples) documento);
				} else {
					((LoteNotaCadastroFacade) getCadastroFacade())
							.removeDocumentoSimples(pojo,
									(DocumentoEntradaSimples) documento);
				}
			}
			if (pojo.getDocumentos().size() == 0) {
				apagaLote();
				return "finalizaLoteNota";
			} else {
				return "documentoExcluido";
			}
		} catch (final Exception e) {

			getMsgService().exception(e);

			return null;
		}
	}

	/**
	 * Search results come from the facade's getDocumentosPorFilial rather than from the inherited
	 * search facade.
	 */
	@Override
	public Collection<Pojo> getPesquisaLotes() {
		return ((LoteNotaCadastroFacade) getCadastroFacade())
				.getDocumentosPorFilial();
	}

	/**
	 * Throws ConfigurationException when the service was never injected, instead of returning
	 * null.
	 */
	public FinalizaLoteService<Pojo> getFinalizaLoteService() {
		if (finalizaLoteService == null) {
			throw new ConfigurationException(
					"O serviço de finalização dos lotes não foi configurado corretamente");
		}
		return finalizaLoteService;
	}

	public void setFinalizaLoteService(
			FinalizaLoteService<Pojo> finalizaLoteService) {
		this.finalizaLoteService = finalizaLoteService;
	}

	public String getCodigoLote() {
		return codigoLote;
	}

	public void setCodigoLote(String codigoLote) {
		this.codigoLote = codigoLote;
	}

	/**
	 * Throws ConfigurationException when the parameter was never injected, which
	 * executaFinalizacaoLoteNota meets only for a batch pending conferência cega.
	 */
	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if (this.parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException(
					"O parâmetro de documentos fiscais de entrada não foi configurado corretamente!");
		}
		return parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(
			ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	/**
	 * Passes the value through NullUtil.longNotNull, which lets callers compare it with zero
	 * directly.
	 */
	public Long getOrdemCompraId() {
		return NullUtil.longNotNull(ordemCompraId);
	}

	public void setOrdemCompraId(Long ordemCompraId) {
		this.ordemCompraId = ordemCompraId;
	}

	public String getCodigoDocumentoImportado() {
		return codigoDocumentoImportado;
	}

	public void setCodigoDocumentoImportado(String codigoDocumentoImportado) {
		this.codigoDocumentoImportado = codigoDocumentoImportado;
	}

	public String getCodigoOrdemCompra() {
		return codigoOrdemCompra;
	}

	public void setCodigoOrdemCompra(String codigoOrdemCompra) {
		this.codigoOrdemCompra = codigoOrdemCompra;
	}

}
