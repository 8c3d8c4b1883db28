/*
 * Synthetic due-date consultation of documents: the open totals per due date (due and to fall due)
 * and the documents themselves, as the document BO reads them for the filter.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ConsultaSinteticaVencRecFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The document BO comes through setDocumentoBO, and getDocumentoBO throws a ConfigurationException
 * while it is unset.
 */
public class ConsultaSinteticaVencRecFacadeImpl<Pojo extends Documento, Filtro extends ConsultaSinteticaVencRecFilter, Campo extends ModeloCampo>
		implements ConsultaSinteticaVencRecFacade<Pojo, Filtro, Campo>, Serializable {

	private static final long serialVersionUID = 6104787347018063377L;

	private DocumentoBO<Pojo> documentoBO;

	@Override
	public Collection<TotDocumentos> buscaVencimentosFiltrados(Filtro filtro) {
		// The totals come back as the BO gives them, with no copy or further filtering.
		return getDocumentoBO().buscaVencimentosPorData(filtro);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaDocumentosFiltrados(Filtro filtro) {
		// The double cast through Collection<?> lets the BO's collection be used as a collection
		// of Pojo without a check of its elements, so a wrong element would fail only when a
		// caller reads it as Pojo; the copy gives the caller a list of its own.
		return new ArrayList<Pojo>((Collection<Pojo>) (Collection<?>) getDocumentoBO().buscaDocumentosPorData(filtro));
	}

	public DocumentoBO<Pojo> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}
}
