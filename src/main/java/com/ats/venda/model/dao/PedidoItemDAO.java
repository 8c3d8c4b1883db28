/*
 * Declares data access for order items: all items of one order by its Long id, and an item's sale
 * price as a Double, given a code and series.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

public interface PedidoItemDAO<Pojo extends PedidoItem> extends DAO<Pojo, Long> {

	public List<PedidoItem> buscaPeloIdPedido(Long pedidoId);

	Double buscaPrecoItemVenda(Integer codigoJava, String serie);

}
