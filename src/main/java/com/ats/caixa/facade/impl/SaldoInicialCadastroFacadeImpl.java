/*
 * Maintenance facade of the initial balances of the sub cash boxes over a SaldoDiarioCaixaBO:
 * inclusion, alteration and deletion go through the BO's own initial balance operations and their
 * checks.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class SaldoInicialCadastroFacadeImpl<Pojo extends SaldoDiarioCaixa> extends GenericCadastroFacade<Pojo> {

	private static final long serialVersionUID = 3071658411540312475L;

	@Override
	public void inclui(Pojo pojo) {
		try {
			getSaldoDiarioCaixaBO().incluiSaldoInicial(pojo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void altera(Pojo pojo) {
		try {
			getSaldoDiarioCaixaBO().alteraSaldoInicial(pojo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void exclui(Pojo pojo) {
		try {
			getSaldoDiarioCaixaBO().excluiSaldoInicial(pojo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	private SaldoDiarioCaixaBO<Pojo> getSaldoDiarioCaixaBO() {
		return (SaldoDiarioCaixaBO<Pojo>) getBo();
	}
}
