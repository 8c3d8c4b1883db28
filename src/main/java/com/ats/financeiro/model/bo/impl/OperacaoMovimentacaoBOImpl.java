/* HEADER */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoMovimentacaoBO;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.bo.acesso.impl.OperacaoBOImpl;

public class OperacaoMovimentacaoBOImpl<Pojo extends OperacaoMovimentacao> extends OperacaoBOImpl<Pojo> implements OperacaoMovimentacaoBO<Pojo> {

	private static final long serialVersionUID = -3217511211703470457L;

}
