/*
 * Pairs three retention parties with int codes 1 to 3, read through codigo().
 */
package com.ats.migrate.binding.v0.enumeration;

public enum ItemRespRetencao {

	TOMADOR(1),
	INTERMEDIARIO(2),
	PRESTADOR(3),	
	;
	
	private final int codigo;
	
	private ItemRespRetencao(int numero) {
		codigo = numero;
	}
	
	public int codigo() {
		return codigo;
	}
	
}
