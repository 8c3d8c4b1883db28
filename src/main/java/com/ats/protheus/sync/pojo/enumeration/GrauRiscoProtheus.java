/*
 * Maps five risk grades to the single letters "A" through "E", read through getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum GrauRiscoProtheus {

	RISCO_A("A"), RISCO_B("B"), RISCO_C("C"), RISCO_D("D"), RISCO_E("E");

	private String value;

	public String getValue() {
		return value;
	}

	private GrauRiscoProtheus(String value) {
		this.value = value;
	}

}
