/*
 * Declares data access for stock return orders, on top of the order queries: the billed,
 * non-deleted returns of a given returned order code.
 */
package com.ats.venda.model.dao;

import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;

import java.util.List;

public interface PedidoDevolucaoEstoqueDAO<Pojo extends PedidoDevolucaoEstoque> extends PedidoDAO<Pojo> {

	public List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido);

}
