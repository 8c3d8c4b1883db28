/*
 * Business rules of the movements of documents.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.model.bo.BO;

import java.util.List;

/**
 * Adds a single query to the generic BO operations: the movements recorded for a given document,
 * returned as a list.
 */
public interface MovimentoDocumentoBO<Pojo extends MovimentoDocumento> extends BO<Pojo> {

	List<Pojo> buscaMovimentosDocumento(Documento documento);
}
