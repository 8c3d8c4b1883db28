/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoEntrada;

public interface OperacaoEntradaBO<Pojo extends OperacaoEntrada> extends OperacaoMovimentacaoBO<Pojo> {

	private static final long serialVersionUID = 1546579435431106497L;

}
