/*
 * Process by which an NF-e was issued (tag procEmi): the taxpayer's own application, or the
 * tax authority's.
 */
package br.com.talteno.base;

public enum ProcEmi {

	APLICATIVO_CONTRIB('0'),
	AVULSA_FISCO('1'),
	AVULSA_CONTRIB_SITE_FISCO('2'),
	APLICATIVO_FISCO('3');

	private final char value;

	private ProcEmi(char value) {
		this.value = value;
	}

	/**
	 * @return o código gravado no XML da NF-e
	 */
	public char getValue() {
		return value;
	}

}
