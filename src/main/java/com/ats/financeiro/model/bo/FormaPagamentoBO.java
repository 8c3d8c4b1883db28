/*
 * Business rules of the forms of payment.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.bo.BO;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FormaPagamentoBO<Pojo extends FormaPagamento> extends BO<Pojo> {

	/**
	 * The active form of payment used to liquidate returns, or null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaFormaPagamentoPorDevolucao();

	/**
	 * Whether some form of payment moves the bank with the kind of entry, on receiving or paying.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean tipoLancamentoBancoUtilizado(TipoLancamentoBanco tipo);
}
