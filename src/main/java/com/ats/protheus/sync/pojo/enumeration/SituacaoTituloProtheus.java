/*
 * Maps the seven title situations, CARTEIRA through JUDICIAL, to the text codes "0" to "6" in
 * declaration order.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum SituacaoTituloProtheus {

	CARTEIRA("0"), COBRANCA_SIMPLES("1"), DESCONTADA("2"), CAUCIONADA("3"), VINCULADA("4"), ADVOGADO("5"), JUDICIAL("6");

	private String value;

	public String getValue() {
		return value;
	}

	private SituacaoTituloProtheus(String value) {
		this.value = value;
	}
}
