/*
 * Business rules of the stock return orders: an order of its own, on top of the sales order
 * rules, whose lookups go to the PedidoDevolucaoEstoqueDAO configured as the BO's DAO.
 */
package com.ats.venda.model.bo.impl;

import com.ats.venda.model.bo.PedidoDevolucaoEstoqueBO;
import com.ats.venda.model.dao.PedidoDevolucaoEstoqueDAO;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;

import java.util.List;

public class PedidoDevolucaoEstoqueBOImpl<Pojo extends PedidoDevolucaoEstoque> extends PedidoBOImpl<Pojo> implements PedidoDevolucaoEstoqueBO<Pojo> {

	private static final long serialVersionUID = -3275603212469103384L;

	@SuppressWarnings("unchecked")
	@Override
	protected Pojo novoPedido() {
		return (Pojo) new PedidoDevolucaoEstoque();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido) {
		return ((PedidoDevolucaoEstoqueDAO<Pojo>) getDao()).buscaPedidosDevolucaoPorCodPedidoDevolvido(codPedidoDevolvido);
	}

}
