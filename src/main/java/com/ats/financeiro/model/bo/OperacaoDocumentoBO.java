/*
 * Business rules of the operations on financial documents.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.model.bo.acesso.OperacaoBO;

public interface OperacaoDocumentoBO<Pojo extends OperacaoDocumento> extends OperacaoBO<Pojo> {

}
