/*
 * Payment indicator of a payment of an NF-e (tag indPag of detPag): cash or on term.
 */
package br.com.talteno.base;

public enum IndPag {

	A_VISTA('0'),
	A_PRAZO('1');

	private final char value;

	private IndPag(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}
}
