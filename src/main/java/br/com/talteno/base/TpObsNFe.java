/*
 * Kind of free observation of an NF-e: for the taxpayer (obsCont) or reserved to the tax
 * authority (obsFisco).
 */
package br.com.talteno.base;

public enum TpObsNFe {

	CONTRIBUINTE('0'),
	FISCO('1');

	private final char value;

	private TpObsNFe(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}

}
