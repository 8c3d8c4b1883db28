/*
 * Binds the generic EnumerationSelectItemHelper to the TipoEmissaoSelecaoCheque enumeration by
 * returning its class from getEnum, the only method it overrides here.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoEmissaoSelecaoCheque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoEmissaoSelecaoChequeSelectItemHelper extends EnumerationSelectItemHelper<TipoEmissaoSelecaoCheque> {
	
	private static final long serialVersionUID = -980315081700370222L;

	@Override
	public Class<TipoEmissaoSelecaoCheque> getEnum() {
		return TipoEmissaoSelecaoCheque.class;
	}
}
