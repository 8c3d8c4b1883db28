/*
 * Business rules of the operations of financial documents: those of every operation.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoDocumentoBO;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.model.bo.acesso.impl.OperacaoBOImpl;

public class OperacaoDocumentoBOImpl<Pojo extends OperacaoDocumento> extends OperacaoBOImpl<Pojo> implements OperacaoDocumentoBO<Pojo> {

	private static final long serialVersionUID = 5160337203528862419L;

}
