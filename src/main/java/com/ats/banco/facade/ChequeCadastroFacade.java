/*
 * Maintenance facade of cheques, adding the lookup of the company's bank account from the bank,
 * agency and account codes and the check of whether the cheque was typed on its own.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.Cheque;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ChequeCadastroFacade<Pojo extends Cheque> extends CadastroFacade<Pojo> {

	/**
	 * True for a new cheque and for one that no liquidation or sale payment uses.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean isMovimentoChequeAvulso(Pojo cheque);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ContaBancaria buscaConta(String banco, String agencia, String conta);
}
