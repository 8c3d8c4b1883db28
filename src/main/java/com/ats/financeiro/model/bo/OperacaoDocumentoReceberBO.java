/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;

public interface OperacaoDocumentoReceberBO<Pojo extends OperacaoDocumentoReceber> extends OperacaoDocumentoBO<Pojo> {

	private static final long serialVersionUID = -439362775360312355L;

}
