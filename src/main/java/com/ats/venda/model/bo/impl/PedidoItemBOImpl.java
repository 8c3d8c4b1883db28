/*
 * Business object of the items of orders; the items of an order and the price an item was sold at
 * come from the PedidoItemDAO configured as the BO's DAO.
 */
package com.ats.venda.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.dao.PedidoItemDAO;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

public class PedidoItemBOImpl<Pojo extends PedidoItem> extends GenericBO<Pojo, Long> implements PedidoItemBO<Pojo> {

	private static final long serialVersionUID = 3049166154391262227L;

	@SuppressWarnings("unchecked")
	private PedidoItemDAO<Pojo> getPedidoItemDAO() {
		return (PedidoItemDAO<Pojo>) getDao();
	}

	@Override
	public List<PedidoItem> buscaPeloIdPedido(Long pedidoId) {
		return getPedidoItemDAO().buscaPeloIdPedido(pedidoId);
	}

	@Override
	public Double buscaPrecoItemVenda(Integer itemId, String itemLocal) {
		return getPedidoItemDAO().buscaPrecoItemVenda(itemId, itemLocal);
	}

}
