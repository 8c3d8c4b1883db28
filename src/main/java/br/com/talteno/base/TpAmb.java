/*
 * Environment of the NF-e services (tag tpAmb): production or homologation (tests).
 */
package br.com.talteno.base;

public enum TpAmb {

	PRODUCAO('1'),
	HOMOLOGACAO('2');

	private final char value;

	private TpAmb(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}

}
