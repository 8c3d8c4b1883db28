/*
 * Tells receivables from payables with the one-letter codes "R" and "P", read through getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum RecebimentoPagamento {

	CONTAS_RECEBER("R"), CONTAS_PAGAR("P");

	private String value;

	public String getValue() {
		return value;
	}

	private RecebimentoPagamento(String value) {
		this.value = value;
	}

}
