/*
 * Maps each MotivoBaixaProtheus constant to a three-letter code, "CMP", "DSD" or "DEB", through
 * getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum MotivoBaixaProtheus {

	COMPENSACAO("CMP"), DESDOBRAMENTO("DSD"), DEBITADA("DEB");

	private String value;

	public String getValue() {
		return value;
	}

	private MotivoBaixaProtheus(String value) {
		this.value = value;
	}

}
