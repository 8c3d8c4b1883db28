/*
 * Kind of document whose billing is cancelled: a sales order or a service order.
 */
package com.ats.venda.model.pojo.enumeration;

public enum TipoPedidoCancelaFaturamento {

	PEDIDO,
	ORDEM_SERVICO;
}
