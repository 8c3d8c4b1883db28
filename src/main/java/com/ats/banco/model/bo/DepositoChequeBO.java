/*
 * Business contract for the deposits of received cheques: recording and deleting a deposit with
 * its cheques and movements, the deposits a reversal may act on, the reversal itself, and the bank
 * movements of deposits for the general account-balance query.
 */
package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DepositoChequeBO<Pojo extends DepositoCheque> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaDepositos(EstornoDepositoChequeFilter filtro);

	/**
	 * Reverses the cheques marked for each deposit (keyed by deposit id): each cheque takes the
	 * situation of its return reason with an occurrence, and each deposit gets a debit movement on
	 * its account for the reversed value, with a cash movement when a cash account is given.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void estornaCheques(Map<Long, Collection<ChequeRecebidoAux>> estornos);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<SaldoGeralContasDetalhe> buscaMovBancarioDepChequeSaldoGeralContas(SaldoGeralContasFilter filter);
}
