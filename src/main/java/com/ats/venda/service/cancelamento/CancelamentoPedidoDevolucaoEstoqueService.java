/*
 * Typed cancellation service for stock-return orders, adding nothing to CancelamentoPedidoService.
 */
package com.ats.venda.service.cancelamento;

import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;

public interface CancelamentoPedidoDevolucaoEstoqueService<Pojo extends PedidoDevolucaoEstoque> extends CancelamentoPedidoService<Pojo> {

}
