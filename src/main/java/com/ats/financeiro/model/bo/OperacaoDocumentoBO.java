/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.model.bo.acesso.OperacaoBO;

public interface OperacaoDocumentoBO<Pojo extends OperacaoDocumento> extends OperacaoBO<Pojo> {

	private static final long serialVersionUID = 9047986609321882813L;

}
