/*
 * Pairs four options with int codes 1 to 4, read through codigo().
 */
package com.ats.migrate.binding.v0.enumeration;

public enum IncCult {
	
	SIM(1),
	NAO(2),
	SIMPLES_INICIO(3),
	MINHA_CASA_MINHA_VIDA(4),	
	;
	
	private final int codigo;
	
	private IncCult(final int numero) {
		this.codigo = numero;
	}
	
	public int codigo() {
		return codigo;
	}

}
