/*
 * Rounding of double values through BigDecimal, so 2.675 rounds to 2.68 as written rather than as
 * stored in binary: round rounds half up to the given places, arredondaValor to two places, trunc
 * cuts the extra places off. quantidadeDecimais counts the decimal places a value needs.
 */
package com.ats.framework.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleUtil {

	private DoubleUtil() {
	}

	public static double round(final double valor, final int casas) {
		// NaN and the infinities (a ratio over a zero total) have no decimals to round.
		if (Double.isNaN(valor) || Double.isInfinite(valor)) {
			return valor;
		}
		return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.HALF_UP).doubleValue();
	}

	public static double arredondaValor(final double valor) {
		return round(valor, 2);
	}

	public static double trunc(final double valor, final int casas) {
		if (Double.isNaN(valor) || Double.isInfinite(valor)) {
			return valor;
		}
		return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.DOWN).doubleValue();
	}

	/**
	 * Decimal places of the value with trailing zeros left out: 1.50 has 1, 3.0 has 0; null has 0.
	 */
	public static int quantidadeDecimais(final Double valor) {
		if (valor == null) {
			return 0;
		}
		return Math.max(0, BigDecimal.valueOf(valor).stripTrailingZeros().scale());
	}

}
