/*
 * Ties each product category to a three-character code from "J00" to "J07"; getValue returns the
 * code stored by the constructor.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum CategoriaProdutoProtheus {

	OUTROS("J00"), APARELHO_CELULAR_CLARO("J01"), APARELHO_CELULAR_OUTROS("J02"), ACESSORIOS("J03"), MODEM("J04"), TABLET("J05"), ROTEADOR("J06"), CHIP("J07");

	private String value;

	public String getValue() {
		return value;
	}

	private CategoriaProdutoProtheus(String value) {
		this.value = value;
	}

}
