/*
 * Decimal places a fractional unit of measure allows, one to three; the ordinal plus one is the count.
 */
package com.ats.basico.model.pojo.enumeration;

public enum DecimaisUnidade {

	UM, DOIS, TRES;

	/**
	 * Number of decimal places: 1 for UM, 2 for DOIS, 3 for TRES.
	 */
	public int getQuantidade() {
		return ordinal() + 1;
	}
}
