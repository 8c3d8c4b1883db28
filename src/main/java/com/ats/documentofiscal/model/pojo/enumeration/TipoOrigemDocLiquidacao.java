/*
 * Origin of a receivable being settled: an outgoing note, an incoming note, a fiscal coupon or an
 * order of the PDV.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum TipoOrigemDocLiquidacao {

	DOC_SAIDA,
	DOC_ENTRADA,
	CUPOM_FISCAL,
	PDV;

}
