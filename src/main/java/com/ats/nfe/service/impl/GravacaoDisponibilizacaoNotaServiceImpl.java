/*
 * Database side of making the notes available. A note waits to be sent while its electronic
 * status (authorized or cancelled) differs from the status last made available
 * (NotaFiscalEletronica.statusDisponibilizado), which the fiscal document BO lists as its pending
 * sends. Marking a note as sent records its current status as made available, so a note that is
 * cancelled after being sent waits again, now for the cancellation; a sending error clears the
 * record, so the note is tried again on the next run.
 */
package com.ats.nfe.service.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.collection.Paginator;
import com.ats.nfe.service.GravacaoDisponibilizacaoNotaService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GravacaoDisponibilizacaoNotaServiceImpl implements GravacaoDisponibilizacaoNotaService {

	private static final Logger logger = LoggerFactory.getLogger(GravacaoDisponibilizacaoNotaServiceImpl.class);

	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	@Override
	public Paginator<Long> listaPendentes() {
		return getDocumentoFiscalBO().listaEnviosPendentes();
	}

	@Override
	public DocumentoFiscal documento(Long id) {
		return getDocumentoFiscalBO().buscaPeloId(id);
	}

	@Override
	public void desanexa(DocumentoFiscal documento) {
		getDocumentoFiscalBO().desanexa(documento);
	}

	@Override
	public void marcaComoEnviado(Long id) {
		DocumentoFiscal doc = documento(id);
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		nfe.setStatusDisponibilizado(nfe.getStatusInterno());
		salva(doc);
	}

	@Override
	public void marcaComoErroEnvio(Long id) {
		DocumentoFiscal doc = documento(id);
		logger.debug("A nota de id={} será enviada novamente na próxima disponibilização.", id);
		doc.getNotaFiscalEletronica().setStatusDisponibilizado(null);
		salva(doc);
	}

	private void salva(DocumentoFiscal doc) {
		getDocumentoFiscalBO().salvaNFe(doc);
		((FlushingBO<?>) getDocumentoFiscalBO()).flush();
		getDocumentoFiscalBO().desanexa(doc);
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não foi informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

}
