/*
 * Binds the generic EnumerationSelectItemHelper to the filter enumeration
 * TipoVisaoRelatorioLiquidacao by returning its class from getEnum, the only method it overrides.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.filtro.enumeration.TipoVisaoRelatorioLiquidacao;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoVisaoRelatorioLiquidacaoSelectItemHelper extends
		EnumerationSelectItemHelper<TipoVisaoRelatorioLiquidacao> {

	private static final long serialVersionUID = -3632127301961603427L;

	@Override
	public Class<TipoVisaoRelatorioLiquidacao> getEnum() {
		return TipoVisaoRelatorioLiquidacao.class;
	}
}
