/*
 * Search facade of the received cheques, which also tells whether a cheque has left the open
 * situation, so that it may no longer be changed or deleted.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.filtro.ChequeRecebidoFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ChequeRecebidoPesquisaFacade<Pojo extends ChequeRecebido, Filtro extends ChequeRecebidoFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	/**
	 * True when the stored cheque is no longer open (paid, deposited or returned).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean verificaSituacaoCheque(Pojo cheque);
}
