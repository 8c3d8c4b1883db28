/*
 * Provides key-value combo items taken from CentroCustoBO.listaFilialLogadaChaveValor, so the
 * configured BO must be a CentroCustoBO.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.Collection;

public class CentroCustoFilialSelectItemHelperImpl extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = -2668439809088747929L;

	protected Collection<ChaveValor> listaChaveValor() {
		return ((CentroCustoBO) this.getBo()).listaFilialLogadaChaveValor();
	}		

}
