/*
 * Maps FISICA and JURIDICA to the one-letter codes "F" and "J", returned by getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum EntidadeLegalProtheus {

	FISICA("F"), JURIDICA("J");
	
	private String value;

	public String getValue() {
		return value;
	}

	private EntidadeLegalProtheus(String value) {
		this.value = value;
	}
}
