/*
 * Purpose of an NF-e (tag finNFe): normal, complementary, adjustment or return of goods.
 */
package br.com.talteno.base;

public enum FinNFe {

	NORMAL('1'),
	COMPLEMENTAR('2'),
	AJUSTE('3'),
	DEVOLUCAO_MERCADORIA('4');

	private final char value;

	private FinNFe(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}

}
