/*
 * Values compared between what a note informs and what was calculated: ICMS, IPI, ST, PIS, COFINS
 * and the total.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum TipoComparacaoNF {

	ICMS,
	IPI,
	ST,
	PIS,
	COFINS,
	TOTAL;

}
