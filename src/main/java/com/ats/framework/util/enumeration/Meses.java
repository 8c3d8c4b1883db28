/*
 * The months of the year, in order; comDoisDigitos gives the month number as two digits.
 */
package com.ats.framework.util.enumeration;

public enum Meses {

	JANEIRO, FEVEREIRO, MARCO, ABRIL, MAIO, JUNHO, JULHO, AGOSTO, SETEMBRO, OUTUBRO, NOVEMBRO, DEZEMBRO;

	/**
	 * "01" for January up to "12" for December.
	 */
	public String comDoisDigitos() {
		return String.format("%02d", ordinal() + 1);
	}

}
