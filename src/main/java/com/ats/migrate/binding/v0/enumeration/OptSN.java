/*
 * Whether the provider opts for the Simples Nacional, with the code sent in the RPS.
 */
package com.ats.migrate.binding.v0.enumeration;

public enum OptSN {

	SIM(1),
	NAO(2),
	;

	private final int codigo;

	private OptSN(final int numero) {
		this.codigo = numero;
	}

	public int codigo() {
		return codigo;
	}

}
