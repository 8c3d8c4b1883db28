/*
 * Facade of the reversal of cheque deposits: finds the deposits and one deposit by id, and
 * reverses the cheques marked for each deposit (keyed by deposit id), with their bank and cash
 * movements.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;

import java.util.Collection;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EstornoDepositoChequeCadastroFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<DepositoCheque> buscaDepositos(EstornoDepositoChequeFilter filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DepositoCheque buscaDepositosPeloId(Long id);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void preencheCampos(Map<Long, Collection<ChequeRecebidoAux>> estornos);
}
