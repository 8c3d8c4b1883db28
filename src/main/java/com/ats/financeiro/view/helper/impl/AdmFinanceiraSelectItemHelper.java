/*
 * Supplies financial-administrator choices: listaChaveValor returns listaChaveValorFinanceira from
 * the business object, cast to AdmCartaoFinanceiraBO, and the inherited key-value helper turns
 * those pairs into items.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.Collection;

@SuppressWarnings({"rawtypes"})
public class AdmFinanceiraSelectItemHelper extends ChaveValorSelectItemHelper {
    /**
     * Serial version UID.
     */
	private static final long serialVersionUID = -4479581006371638587L;

	protected Collection<ChaveValor> listaChaveValor() {
		return ((AdmCartaoFinanceiraBO) this.getBo()).listaChaveValorFinanceira();
	}
}
