/*
 * Holds the ISS retention mode codes "1" for NORMAL and "2" for POR_BASE.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum ModoRetencaoIss {

	NORMAL("1"), 
	POR_BASE("2");

	private String value;

	public String getValue() {
		return value;
	}

	private ModoRetencaoIss(String value) {
		this.value = value;
	}
}
