/*
 * Gives the discount levels the text codes "0" for VENDEDOR up to "3" for GERENTE_GERAL.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum NivelDescontoProtheus {

	VENDEDOR("0"), SUPERVISOR("1"), GERENTE_VENDAS("2"), GERENTE_GERAL("3");

	private String value;

	public String getValue() {
		return value;
	}

	private NivelDescontoProtheus(String value) {
		this.value = value;
	}

}
