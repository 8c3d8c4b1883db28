/*
 * Maintenance facade of the cost centres; the mask of their codes comes from their BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.CentroCustoFacade;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

/**
 * Both methods call the BO cast to CentroCustoBO and pass any Throwable through traduz, so callers
 * only see the translated exception.
 */
public class CentroCustoFacadeImpl<Pojo extends CentroCusto> extends GenericCadastroFacade<Pojo> implements CentroCustoFacade<Pojo> {

	private static final long serialVersionUID = 5862813316430398917L;

	@Override
	public String getMascaraCodigo() {
		try {
			return getCentroCustoBO().getMascaraCodigo();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public String aplicaMascara(String codigo) {
		try {
			return getCentroCustoBO().aplicaMascara(codigo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * The injected BO must be a CentroCustoBO; otherwise the cast fails, and inside the callers'
	 * try blocks that failure also goes through traduz.
	 */
	protected CentroCustoBO<Pojo> getCentroCustoBO() {
		return (CentroCustoBO<Pojo>) getBo();
	}
}
