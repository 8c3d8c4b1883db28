/*
 * Gives each product origin a one-digit text code, "0" to "2", returned by getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum OrigemProduto {

	NACIONAL("0"), ESTR_IMPORTACAO_DIRETA("1"), ESTR_ADQUIRIDA_MERC_INTERNO("2");

	private String value;

	public String getValue() {
		return value;
	}

	private OrigemProduto(String value) {
		this.value = value;
	}

}
