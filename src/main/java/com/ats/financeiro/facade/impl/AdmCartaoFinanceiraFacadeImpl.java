/*
 * Maintenance facade of the card administrators and finance companies: the mask of the cash account
 * codes and the list of every administrator come from their BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.AdmCartaoFinanceiraFacade;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class AdmCartaoFinanceiraFacadeImpl<Pojo extends AdmCartaoFinanceira> extends GenericCadastroFacade<Pojo> implements AdmCartaoFinanceiraFacade<Pojo> {

	private static final long serialVersionUID = -4656230563102526316L;

	@Override
	public String configMascaraContaCaixa() {
		try {
			return getAdmCartaoFinanceiraBO().configMascara();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Collection<Pojo> getTodasAdministradoras() {
		try {
			return getAdmCartaoFinanceiraBO().getTodasAdministradoras();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	protected AdmCartaoFinanceiraBO<Pojo> getAdmCartaoFinanceiraBO() {
		return (AdmCartaoFinanceiraBO<Pojo>) getBo();
	}
}
