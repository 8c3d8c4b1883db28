/*
 * Bridge of numbers searched and sorted as text: the integer part is padded with zeros to 19
 * digits (negative numbers keep their sign in front), so the text order follows the numeric
 * order and "0000000000000000012" is found as 12. Decimals keep their fraction after a dot.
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
		String absoluto = numero.abs().toPlainString();
		int ponto = absoluto.indexOf('.');
		String inteiro = ponto < 0 ? absoluto : absoluto.substring(0, ponto);
		String fracao = ponto < 0 ? "" : absoluto.substring(ponto);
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
		return new BigDecimal(stringValue);
	}

}
