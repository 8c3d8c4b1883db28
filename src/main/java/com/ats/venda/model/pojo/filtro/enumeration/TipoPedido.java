/*
 * Kind of sales document searched for. Declaration order matters: the order search maps the
 * position of each constant to the tipoPedido code 51, 55, 56 and 65.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoPedido {

	NF,
	PDV,
	CUPOM,
	NFC_E;
}
