/*
 * Species of a fiscal document as written in the fiscal books: nota fiscal, NFC-e and the
 * transport documents (aerial, electronic and road).
 */
package com.ats.documentofiscal.model.pojo;

public enum EspecieNotaFiscal {

	CTA,
	CTE,
	CTR,
	NF,
	NFCE;

}
