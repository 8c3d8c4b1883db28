/*
 * Finds faturado, non-deleted stock return orders that point to a given returned-order code, and
 * returns them sorted by date.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.dao.PedidoDevolucaoEstoqueDAO;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;

import java.util.List;

import org.hibernate.Query;

public class PedidoDevolucaoEstoqueDAOImpl<Pojo extends PedidoDevolucaoEstoque> extends PedidoDAOImpl<Pojo>
		implements PedidoDevolucaoEstoqueDAO<Pojo> {

	private static final long serialVersionUID = 1166767688298229248L;

	@Override
	public List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido) {
		StringBuilder hql = new StringBuilder();
		// An excluido value of null counts as not deleted.
		hql.append(" select pedDevolucao from PedidoDevolucaoEstoque pedDevolucao ")
				.append(" where pedDevolucao.faturado = true  ")
				.append(" and (pedDevolucao.excluido is null Or pedDevolucao.excluido  = false)")
				.append(" and pedDevolucao.codPedidoDevolvido = :codPedidoDevolvido ");

		Query query = getSessao().createQuery(hql.toString());
		query.setParameter("codPedidoDevolvido", codPedidoDevolvido);

		List<Pojo> retorno = NullUtil.listNotNull(query.list());
		// Sorting happens in memory on the dataPedido property, because the HQL has no ORDER BY.
		CollectionUtil.ordenaPor(retorno, new String[] { "dataPedido" });
		return retorno;
	}

}
