/*
 * Binds the generic EnumerationSelectItemHelper to the TipoLiquidacao enumeration by returning its
 * class from getEnum, the only member it overrides.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoLiquidacaoSelectItemHelper extends EnumerationSelectItemHelper<TipoLiquidacao> {
	
	private static final long serialVersionUID = -980315081700370222L;

	@Override
	public Class<TipoLiquidacao> getEnum() {
		return TipoLiquidacao.class;
	}
}
