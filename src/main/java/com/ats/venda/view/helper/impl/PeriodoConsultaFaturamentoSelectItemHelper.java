/*
 * Select-item helper for PeriodoConsultaFaturamento that only supplies the enum class through
 * getEnum, and leaves the rest of the option handling to the inherited
 * EnumerationSelectItemHelper.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;

public class PeriodoConsultaFaturamentoSelectItemHelper extends EnumerationSelectItemHelper<PeriodoConsultaFaturamento> {

	private static final long serialVersionUID = -8358493810689035588L;

	public Class<PeriodoConsultaFaturamento> getEnum() {
		return PeriodoConsultaFaturamento.class;
	}

}
