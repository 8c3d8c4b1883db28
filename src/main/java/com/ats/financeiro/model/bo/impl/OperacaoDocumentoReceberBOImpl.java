/*
 * Business rules of the operations of receivables: those of the operations of documents.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoDocumentoReceberBO;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;

public class OperacaoDocumentoReceberBOImpl<Pojo extends OperacaoDocumentoReceber> extends OperacaoDocumentoBOImpl<Pojo> implements OperacaoDocumentoReceberBO<Pojo> {

	private static final long serialVersionUID = 2716110008706011180L;

}
