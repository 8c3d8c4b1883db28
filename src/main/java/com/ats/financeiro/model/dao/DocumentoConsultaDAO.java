/*
 * Queries of the consultation screens of receivables and payables: the documents and the document
 * movements that match their filters.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface DocumentoConsultaDAO<Pojo extends Documento> extends DAO<Pojo, Long> {

	/**
	 * Documents of the filter, by due date and code.
	 */
	List<Pojo> consultaDocumentos(DocumentoFilter filtro);

	/**
	 * Movements of the documents of the filter, by date.
	 */
	List<MovimentoDocumento> consultaMovimentos(MovimentoDocumentoFilter filtro);
}
