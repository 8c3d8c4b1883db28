/*
 * Kind of an outgoing invoice typed by hand: a plain typed note, the return of a purchase, or a
 * note issued against a fiscal coupon.
 */
package com.ats.venda.model.pojo.enumeration;

public enum TipoNfSaidaDigitada {

	DIGITADA,
	DEVOLUCAO_COMPRA,
	CUPOM;
}
