/*
 * Facade of the baixa of issued cheques: lists the open issued cheques of the filter and pays
 * the marked ones, each with a debit movement on its bank account.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.auxiliar.DepositoChequeEmitido;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DepositoChequeEmitidoFacade extends PesquisaPaginavelFacade<DepositoChequeEmitido, DepositoChequeEmitidoFilter> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void depositaCheques(Collection<DepositoChequeEmitido> cheques);
}
