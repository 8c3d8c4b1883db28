/*
 * Business rules of the forms of payment.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.framework.model.bo.BO;

public interface FormaPagamentoBO<Pojo extends FormaPagamento> extends BO<Pojo> {

	/**
	 * The active form of payment used to liquidate returns, or null.
	 */
	Pojo buscaFormaPagamentoPorDevolucao();
}
