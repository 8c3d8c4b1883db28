/*
 * Maps a yes/no choice to the text codes "1" and "2", read through getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum BoolNumericoProtheus {

	SIM("1"), NAO("2");

	private String value;

	public String getValue() {
		return value;
	}

	private BoolNumericoProtheus(String value) {
		this.value = value;
	}

}
