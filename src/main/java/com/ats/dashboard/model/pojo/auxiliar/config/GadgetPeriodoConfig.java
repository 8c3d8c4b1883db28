/*
 * Setting of a gadget that shows values for a period: the kind of period.
 */
package com.ats.dashboard.model.pojo.auxiliar.config;

import com.ats.framework.model.pojo.enumeration.TipoPeriodo;

public class GadgetPeriodoConfig {

	private TipoPeriodo tipoPeriodo;

	public TipoPeriodo getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodo tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

}
