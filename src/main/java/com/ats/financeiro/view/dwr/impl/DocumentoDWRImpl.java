/*
 * Serves document queries to a remote caller by passing each one to an injected DocumentoFacade:
 * lookup by id, lookup by person, document type and number, and a status summary built from the
 * found document. setDocumentoFacade must be called before any lookup, because getDocumentoFacade
 * throws ConfigurationException while the facade is unset.
 */
package com.ats.financeiro.view.dwr.impl;

import com.ats.financeiro.facade.DocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.view.dwr.DocumentoDWR;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EnumUtil;

public class DocumentoDWRImpl<Pojo extends Documento> implements DocumentoDWR<Pojo> {
	private static final long serialVersionUID = 7539627007345907215L;
	private DocumentoFacade<Pojo> documentoFacade;
	
	public DocumentoDWRImpl() {}
	
	@Override
	public Pojo getDadosDocumento(Long id) {
		Pojo pj = null;
		// A null id skips the facade entirely and returns null, so no ConfigurationException is
		// raised even when the facade is unset.
		if (id != null) {
			pj = getDocumentoFacade().buscaPeloID(id);
		}
		return pj;
	}

	@Override
	public Pojo getDadosDocumentoPeloNumero(String codPessoa, String codTipoDocumento, String numeroDocumento) {
		return getDocumentoFacade().buscaPeloCodigo(codPessoa, codTipoDocumento, numeroDocumento);
	}

	@Override
	public StatusDocumento getStatusDocumento(Long id) {
		// Unlike getDadosDocumento, there is no null check here, so a null id goes straight to the
		// facade.
		Pojo pj = getDocumentoFacade().buscaPeloID(id);
		// No document found yields a null status rather than an empty StatusDocumento, so callers
		// must handle null.
		if (pj == null) {
			return null;
		}
		StatusDocumento st = new StatusDocumento();
		// The delay and the open value are computed by the facade from the document. The situation
		// enum is turned into text by EnumUtil, and the original value is read directly from the
		// document.
		st.setAtraso(getDocumentoFacade().getAtraso(pj));
		st.setSituacao(EnumUtil.descreve(pj.getSituacaoDocumento()));
		st.setValorAberto(getDocumentoFacade().getValorEmAberto(pj));
		st.setValorDocumento(pj.getValorOriginal());
		return st;
	}
	
	protected Pojo novoDocumento() {
		@SuppressWarnings("unchecked")
		Pojo pojo = (Pojo) new Documento();
		return pojo;
	}

	public DocumentoFacade<Pojo> getDocumentoFacade() {
		if (documentoFacade == null)
			throw new ConfigurationException("Fachada de documentos não informada.");
		return documentoFacade;
	}

	public void setDocumentoFacade(DocumentoFacade<Pojo> getDocumentoFacade) {
		this.documentoFacade = getDocumentoFacade;
	}
}
