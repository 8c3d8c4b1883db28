/*
 * Kind of the sales document that a return refers to.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoPedidoDevolucao {

	NF,
	CUPOM,
	CF_E,
	NFC_E;
}
