/*
 * Layout of the DANFE of an NF-e (tag tpImp): portrait or landscape.
 */
package br.com.talteno.base;

public enum TpImp {

	RETRATO('1'),
	PAISAGEM('2');

	private final char value;

	private TpImp(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}
}
