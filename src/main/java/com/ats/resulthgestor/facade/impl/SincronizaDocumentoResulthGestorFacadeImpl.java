/*
 * Synchronizes receivable and payable documents with Resulth Gestor using one cutoff date from the
 * web service. Documents changed since that date are merged, token-processed and sent with the
 * paged post. Ids the impl BOs report as deleted become key-only stubs sent to the paged delete.
 * Documents the BOs list for removal are token-processed and deleted the same way. Both BOs must
 * be injected.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.DocumentoResulthGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoDocumentoResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaDocumentoResulthGestorFacadeImpl<Entity extends DocumentoResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaDocumentoResulthGestorFacadeImpl.class);

	private DocumentoPagarBO<DocumentoPagar> documentoPagarBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

	@Override
	public Integer seguencia() {
		// Ordering number among synchronizers; cheques use 12.
		return 5;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando os documentos para o Resulth Gestor.");

		// Read once and reused for the version lookup; processaExcluidos reads it again on its
		// own.
		String tokenSistema = getParametro().getTokenSistema();
		Date version = getWebService().ultimoVersion(tokenSistema);

		List<Entity> documentos = listaDocumentosModificados(version);
		if (NullUtil.isEmpty(documentos) == false) {
			processaTokenSincronizacao(documentos);

			logger.debug("Enviando os documentos a receber/pagar.");
			postAllPaginado(documentos);
		}

		Collection<Long> excluidos = getDocumentoReceberBO().buscaExcluidos(version);
		// Appends payable ids to the collection returned for receivables, so that collection must
		// be modifiable; receivable ids come first.
		excluidos.addAll(getDocumentoPagarBO().buscaExcluidos(version));
		if (NullUtil.isEmpty(excluidos) == false) {
			logger.debug("Sincronizando documentos excluidos.");
			List<Entity> listaExcluidos = processaExcluidos(excluidos);

			if (NullUtil.isEmpty(listaExcluidos) == false)
				deleteAllPaginado(listaExcluidos);
		}

		// The removal list uses the same cutoff. It is token-processed before deletion, while the
		// stubs for deleted ids already carry the token.
		List<Entity> documentosRemover = listaDocumentosNaoConsiderados(version);
		if (NullUtil.isEmpty(documentosRemover) == false) {
			logger.debug("Sincronizando documentos liquidados, devolvidos e cancelados para exclui-los.");
			processaTokenSincronizacao(documentosRemover);

			if (NullUtil.isEmpty(documentosRemover) == false)
				deleteAllPaginado(documentosRemover);
		}
	}

	/**
	 * ListUtils.union returns a new list with the receivables first and then the payables, keeping
	 * duplicates. The cast to Entity is unchecked.
	 */
	private List<Entity> listaDocumentosModificados(Date version) {
		logger.debug("Lendo documentos a receber modificados a partir de {}", version);
		List<DocumentoResulthGestor> receber = getDocumentoReceberBO().buscaDocumentosResulthGestor(version, TipoDocumentoResulthGestor.RECEBER);

		logger.debug("Lendo documentos a pagar modificados a partir de {}", version);
		List<DocumentoResulthGestor> pagar = getDocumentoPagarBO().buscaDocumentosResulthGestor(version, TipoDocumentoResulthGestor.PAGAR);

		return (List<Entity>) ListUtils.union(receber, pagar);
	}

	/**
	 * Same merge for documents to be removed; the casts to Entity are unchecked.
	 */
	private List<Entity> listaDocumentosNaoConsiderados(Date version) {
		logger.debug("Lendo documentos a receber a serem desconsiderados a partir de {}", version);
		List<Entity> receberRemover = (List<Entity>) getDocumentoReceberBO().buscaDocumentosARemoverResulthGestor(version);

		logger.debug("Lendo documentos a pagar a serem desconsiderados a partir de {}", version);
		List<Entity> pagarRemover = (List<Entity>) getDocumentoPagarBO().buscaDocumentosARemoverResulthGestor(version);

		return (List<Entity>) ListUtils.union(receberRemover, pagarRemover);
	}

	/**
	 * The token is read once before the loop. Each id yields a base DocumentoResulthGestor holding
	 * only the ERP key and the token, so id 3 becomes a stub with chaveERP 3. The cast to Entity
	 * is unchecked and erased, so it does not fail here.
	 */
	private List<Entity> processaExcluidos(Collection<Long> excluidos) {
		String tokenSistema = getParametro().getTokenSistema();
		List<Entity> retorno = new ArrayList<>();

		for (Long idDoc : NullUtil.collectionNotNull(excluidos)) {
			Entity exclui = (Entity) new DocumentoResulthGestor();
			exclui.setChaveERP(idDoc);
			exclui.setToken(tokenSistema);

			retorno.add(exclui);
		}

		return retorno;
	}

	public DocumentoPagarBO<DocumentoPagar> getDocumentoPagarBO() {
		if (this.documentoPagarBO == null)
			throw new ConfigurationException("BO de documento a pagar não informado.");

		return documentoPagarBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (this.documentoReceberBO == null)
			throw new ConfigurationException("BO de documento a receber não informado.");

		return documentoReceberBO;
	}

	public void setDocumentoPagarBO(DocumentoPagarBO<DocumentoPagar> documentoPagarBO) {
		this.documentoPagarBO = documentoPagarBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}
}
