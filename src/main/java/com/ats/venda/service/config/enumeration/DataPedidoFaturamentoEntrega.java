/*
 * Which date of an order a process takes: the order date, the billing date or the delivery date.
 */
package com.ats.venda.service.config.enumeration;

public enum DataPedidoFaturamentoEntrega {
	DATA_PEDIDO,
	DATA_FATURAMENTO,
	DATA_ENTREGA
}
