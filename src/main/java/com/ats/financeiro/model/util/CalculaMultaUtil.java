/*
 * Fine for paying a value late: a percentage of the value, charged once as soon as there is at
 * least one day late.
 */
package com.ats.financeiro.model.util;

import com.ats.framework.util.NullUtil;

public final class CalculaMultaUtil {

	private CalculaMultaUtil() {
	}

	/**
	 * Fine on the value rounded to cents; no value, no rate or no days late give 0. For example,
	 * 1000 at 2% gives 20.00 whatever the number of days.
	 */
	public static Double calcula(Double valor, Double percentual, int dias) {
		double base = NullUtil.doubleNotNull(valor);
		double taxa = NullUtil.doubleNotNull(percentual) / 100d;
		if (base <= 0d || taxa <= 0d || dias <= 0) {
			return 0d;
		}
		return Math.round(base * taxa * 100d) / 100d;
	}
}
