/*
 * Maintenance facade of cheques over a ChequeBO, adding the lookup of the company's bank account
 * by its codes (through ContaBancariaBO) and the check of whether a cheque was typed on its own.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ChequeCadastroFacade;
import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;

public class ChequeCadastroFacadeImpl<Pojo extends Cheque> extends GenericCadastroFacade<Pojo> implements ChequeCadastroFacade<Pojo> {

	private static final long serialVersionUID = -5549372790021587163L;

	private ContaBancariaBO<ContaBancaria> contaBancariaBO;

	@SuppressWarnings("unchecked")
	@Override
	public boolean isMovimentoChequeAvulso(Pojo cheque) {
		try {
			return ((ChequeBO<Pojo>) getBo()).isMovimentoChequeAvulso(cheque);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Null when any of the codes is missing or no account has them.
	 */
	@Override
	public ContaBancaria buscaConta(String banco, String agencia, String conta) {
		if (NullUtil.isEmpty(banco) || NullUtil.isEmpty(agencia) || NullUtil.isEmpty(conta)) {
			return null;
		}
		try {
			return getContaBancariaBO().buscaPeloCodigo(banco, agencia, conta);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		if (contaBancariaBO == null) {
			throw new ConfigurationException("BO de conta bancária não configurado.");
		}
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}
}
