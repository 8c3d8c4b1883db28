/*
 * Business rules of the operations of payables: those of the operations of documents.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoDocumentoPagarBO;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;

public class OperacaoDocumentoPagarBOImpl<Pojo extends OperacaoDocumentoPagar> extends OperacaoDocumentoBOImpl<Pojo> implements OperacaoDocumentoPagarBO<Pojo> {

	private static final long serialVersionUID = -3979049048069563165L;

}
