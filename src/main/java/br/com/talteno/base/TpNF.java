/*
 * Direction of an NF-e (tag tpNF): entry or exit.
 */
package br.com.talteno.base;

public enum TpNF {

	ENTRADA('0'),
	SAIDA('1');

	private final char value;

	private TpNF(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}
}
