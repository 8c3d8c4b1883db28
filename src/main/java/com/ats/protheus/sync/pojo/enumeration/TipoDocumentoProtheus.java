/*
 * Maps document kinds to codes: NOTA_FISCAL and BONIFICACAO both yield "N", DEVOLUCAO yields "D".
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum TipoDocumentoProtheus {

	NOTA_FISCAL("N"), BONIFICACAO("N"), DEVOLUCAO("D");

	private String value;

	public String getValue() {
		return value;
	}

	private TipoDocumentoProtheus(String value) {
		this.value = value;
	}

}
