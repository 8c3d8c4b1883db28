/*
 * Late interest on a value: the rate is a monthly percentage, spread over 30-day months, and grows
 * simply or compounded according to the branch's kind of interest.
 */
package com.ats.financeiro.model.util;

import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.util.NullUtil;

public final class CalculaJurosUtil {

	private CalculaJurosUtil() {
	}

	/**
	 * Interest of the value for the given days late, rounded to cents. No value, no rate or no days
	 * give 0; a missing kind counts as simple interest. For example, 1000 at 3% a month for 10
	 * days gives 10.00 simple and 9.90 compounded.
	 */
	public static Double calcular(Double valor, Double taxaMensal, TipoJuros tipoJuros, int dias) {
		double base = NullUtil.doubleNotNull(valor);
		double taxa = NullUtil.doubleNotNull(taxaMensal) / 100d;
		if (base <= 0d || taxa <= 0d || dias <= 0) {
			return 0d;
		}
		double juros;
		if (tipoJuros == TipoJuros.COMPOSTO) {
			juros = base * (Math.pow(1d + taxa, dias / 30d) - 1d);
		} else {
			juros = base * taxa / 30d * dias;
		}
		return Math.round(juros * 100d) / 100d;
	}
}
