/*
 * Maintenance facade of the currency quotations over their BO; the screen chooses the currency
 * among all those registered.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.CotacaoMoedaCadastroFacade;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

/**
 * Inherits the quotation maintenance from GenericCadastroFacade and adds only the list of
 * currencies, which is read through a separately injected MoedaBO instead of the inherited BO.
 */
public class CotacaoMoedaCadastroFacadeImpl extends GenericCadastroFacade<CotacaoMoeda> implements CotacaoMoedaCadastroFacade {

	private static final long serialVersionUID = 3394713069226411953L;

	/**
	 * Stays null until setMoedaBO is called, and while it is null getMoedaBO, and therefore
	 * listarMoedas, fails with ConfigurationException.
	 */
	private MoedaBO<Moeda> moedaBO;

	@Override
	public Collection<Moeda> listarMoedas() {
		// Any failure of the BO, unchecked ones included, is rethrown as whatever traduz returns
		// for it.
		try {
			return getMoedaBO().buscaTodos();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public MoedaBO<Moeda> getMoedaBO() {
		if (moedaBO == null) {
			throw new ConfigurationException("BO de moeda não configurado.");
		}
		return moedaBO;
	}

	public void setMoedaBO(MoedaBO<Moeda> moedaBO) {
		this.moedaBO = moedaBO;
	}
}
