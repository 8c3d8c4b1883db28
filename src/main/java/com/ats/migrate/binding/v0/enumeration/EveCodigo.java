/*
 * Holds event codes 1, 2 and 4, caching each as text in the constructor so codigoString() never
 * reformats it.
 */
package com.ats.migrate.binding.v0.enumeration;

public enum EveCodigo {
	
	ERRO_EMISSAO(1),
	NAO_PRESTADO(2),
	DUPLICIDADE(4),	
	;
	
	private final int codigo;
	private final String codigoString;
	
	private EveCodigo(final int numero) {
		codigo = numero;
		codigoString = String.valueOf(numero);
	}
	
	public int codigo() {
		return codigo;
	}
	
	public String codigoString() {
		return codigoString;
	}

}
