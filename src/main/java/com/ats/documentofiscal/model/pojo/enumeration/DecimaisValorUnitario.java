/*
 * Number of decimal places kept in the unit value of incoming note items, from four to seven. The
 * quantity of each constant is the number of places.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum DecimaisValorUnitario {

	QUATRO(4),
	CINCO(5),
	SEIS(6),
	SETE(7);

	private final int quantidade;

	private DecimaisValorUnitario(int quantidade) {
		this.quantidade = quantidade;
	}

	public int getQuantidade() {
		return quantidade;
	}
}
