/*
 * Business rules of the operations on payables.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;

public interface OperacaoDocumentoPagarBO<Pojo extends OperacaoDocumentoPagar> extends OperacaoDocumentoBO<Pojo> {

}
