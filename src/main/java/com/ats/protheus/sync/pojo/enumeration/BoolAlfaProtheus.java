/*
 * Maps a yes/no choice to the one-letter codes "S" and "N", read through getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum BoolAlfaProtheus {

	SIM("S"), NAO("N");

	private String value;

	public String getValue() {
		return value;
	}

	private BoolAlfaProtheus(String value) {
		this.value = value;
	}

}
