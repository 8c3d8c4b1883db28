/*
 * Binds the generic EnumerationSelectItemHelper to the TipoAjuste enumeration by returning its
 * class from getEnum, the only member it overrides.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoAjuste;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoAjusteSelectItemHelper extends EnumerationSelectItemHelper<TipoAjuste> {
	
	private static final long serialVersionUID = -980315081700370222L;

	@Override
	public Class<TipoAjuste> getEnum() {
		return TipoAjuste.class;
	}
}
