/*
 * Issue mode of an NF-e (tag tpEmis): normal, or contingency through the virtual authorizers
 * SVC-AN or SVC-RS.
 */
package br.com.talteno.base;

public enum TpEmis {

	NORMAL('1'),
	CONTINGENCIA_SVC_AN('6'),
	CONTINGENCIA_SVC_RS('7');

	private final char value;

	private TpEmis(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}
}
