/*
 * Freight modality of an NF-e (tag modFrete): paid by the issuer (CIF), by the recipient (FOB),
 * by a third party, or no freight.
 */
package br.com.talteno.base;

public enum ModFrete {

	EMITENTE('0'),
	DESTINATARIO('1'),
	TERCEIROS('2'),
	SEM_FRETE('9');

	private final char value;

	private ModFrete(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}
}
