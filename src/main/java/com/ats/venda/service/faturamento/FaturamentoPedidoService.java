/*
 * Bills an order.
 */
package com.ats.venda.service.faturamento;

import com.ats.venda.model.pojo.Pedido;

/**
 * Declares no methods; Pojo limits implementations to Pedido or its subclasses.
 */
public interface FaturamentoPedidoService<Pojo extends Pedido> {

}
