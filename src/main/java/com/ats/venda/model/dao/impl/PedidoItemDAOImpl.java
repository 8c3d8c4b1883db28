/*
 * Reads order items in two ways: HQL loads every item of one order by its id, and native SQL works
 * out the unit sale price of one item code inside one order document. Both run on the session from
 * getSessao().
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.venda.model.dao.PedidoItemDAO;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.List;

public class PedidoItemDAOImpl<Pojo extends PedidoItem> 
	extends HibernateGenericDAO<Pojo, Long> implements PedidoItemDAO<Pojo>{
			
	@SuppressWarnings("unchecked")
	@Override
	public List<PedidoItem> buscaPeloIdPedido(Long idPedido) {
		
		StringBuilder hql = new StringBuilder()
			.append("SELECT pedItem 							")
			.append("FROM PedidoItem pedItem 					")
			.append("WHERE pedido.id = ").append(idPedido).append(" 	");
		
		return getSessao().createQuery(hql.toString()).list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Double buscaPrecoItemVenda(Integer codigoPedido, String codigoItem) {

		// Unit price is chosen per row. If the item carries a percentage or value discount,
		// totalitem is divided by quantidade; otherwise totalitemrateado is. Either way it is
		// rounded to 2 places, so totalitem 10 over quantidade 4 gives 2.50.
		StringBuilder sql = new StringBuilder()
		.append( " SELECT	CASE WHEN pi.descontoperc > 0 OR pi.descontovalor > 0 THEN 		\n")
		.append( " ROUND(CAST(pi.totalitem / pi.quantidade as numeric), 2) 					\n")
		.append( " ELSE ROUND(CAST(pi.totalitemrateado / pi.quantidade as numeric), 2) END 	\n")
		.append( " FROM   PedidoItem pi 												    \n")
		.append( " JOIN	 Item i on i.id = pi.item_id 									    \n")
		.append( " JOIN	 DoctoPedidoDevolucao dpd on dpd.id = pi.pedido_id 					\n")
		.append( new StringBuilder(" WHERE  dpd.codigopedido = ").append(codigoPedido)
				 .append(" and i.codigo = :codigoItem")
				.toString() );
		
		List<BigDecimal> itens = getSessao().createSQLQuery(sql.toString())
				.setString("codigoItem", codigoItem)
				.list();
		
		// No matching row gives 0. When several rows match, only the first is used.
		return itens.size() == 0 ? 0D : itens.get(0).doubleValue();
	}

}
