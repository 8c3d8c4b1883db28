/*
 * Gives each ISS retention form its text code, "1" or "2", read through getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum FormaRetencaoIss {

	CONS_VALOR_MINIMO("1"), 
	SEMPRE_RETEM("2");

	private String value;

	public String getValue() {
		return value;
	}

	private FormaRetencaoIss(String value) {
		this.value = value;
	}
}
