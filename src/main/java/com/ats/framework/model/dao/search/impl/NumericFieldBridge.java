/*
 * Bridge of numbers searched and sorted as text: the integer part is padded with zeros to 19
 * digits (a negative number is written as a minus sign and its distance from 10^19, so -12 is
 * "-9999999999999999988" and sorts before -5), so the text order follows the numeric order and
 * "0000000000000000012" is found as 12. Decimals keep their fraction after a dot.
 */
package com.ats.framework.model.dao.search.impl;

import java.math.BigDecimal;

import org.hibernate.search.bridge.TwoWayStringBridge;

public class NumericFieldBridge implements TwoWayStringBridge {

	private static final int DIGITOS = 19;

	@Override
	public String objectToString(Object object) {
		if (object == null) {
			return null;
		}
		BigDecimal numero = new BigDecimal(object.toString().trim());
		String digitos = (numero.signum() < 0 ? numero.add(BigDecimal.TEN.pow(DIGITOS)) : numero).toPlainString();
		int ponto = digitos.indexOf('.');
		String inteiro = ponto < 0 ? digitos : digitos.substring(0, ponto);
		String fracao = ponto < 0 ? "" : digitos.substring(ponto);
		StringBuilder sb = new StringBuilder();
		if (numero.signum() < 0) {
			sb.append('-');
		}
		for (int i = inteiro.length(); i < DIGITOS; i++) {
			sb.append('0');
		}
		return sb.append(inteiro).append(fracao).toString();
	}

	@Override
	public Object stringToObject(String stringValue) {
		if (stringValue == null || stringValue.isEmpty()) {
			return null;
		}
		if (stringValue.charAt(0) == '-') {
			return new BigDecimal(stringValue.substring(1)).subtract(BigDecimal.TEN.pow(DIGITOS));
		}
		return new BigDecimal(stringValue);
	}

}
