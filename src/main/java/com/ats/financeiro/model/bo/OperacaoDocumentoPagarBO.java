/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;

public interface OperacaoDocumentoPagarBO<Pojo extends OperacaoDocumentoPagar> extends OperacaoDocumentoBO<Pojo> {

	private static final long serialVersionUID = -2643720843725135854L;

}
