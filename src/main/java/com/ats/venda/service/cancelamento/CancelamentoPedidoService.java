/*
 * Cancels an order.
 */
package com.ats.venda.service.cancelamento;

import com.ats.venda.model.pojo.Pedido;

/**
 * Pojo lets an implementation narrow the order type to a Pedido subclass.
 */
public interface CancelamentoPedidoService<Pojo extends Pedido> {

	void cancela(Pojo pedido);

}
