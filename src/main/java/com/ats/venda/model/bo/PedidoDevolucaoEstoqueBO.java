/*
 * Declares operations on stock return orders, on top of the order operations.
 */
package com.ats.venda.model.bo;

import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;

import java.util.List;

public interface PedidoDevolucaoEstoqueBO<Pojo extends PedidoDevolucaoEstoque> extends PedidoBO<Pojo> {

	/**
	 * @return as devoluções faturadas e não excluídas do pedido de código informado, por data
	 */
	List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido);

}
