/*
 * Maps five person types to the one-letter codes "F", "L", "R", "S" and "X", returned by getValue.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum TipoPessoaProtheus {

	CONSUMIDOR_FINAL("F"), PRODUTOR_RURAL("L"), REVENDEDOR("R"), SOLIDARIO("S"), EXPORTACAO("X");

	private String value;

	public String getValue() {
		return value;
	}

	private TipoPessoaProtheus(String value) {
		this.value = value;
	}

}
