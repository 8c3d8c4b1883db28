/*
 * Hibernate data access for telephony contests. The contest items of an order are reached through
 * the telephony line they contest and that line's order, matched by the order code.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.venda.model.dao.telefonia.ContestacaoDAO;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;

import java.util.List;

public class ContestacaoDAOImpl<Pojo extends Contestacao> extends HibernateGenericDAO<Pojo, Long> implements ContestacaoDAO<Pojo> {

	private static final long serialVersionUID = -1630227014866327412L;

	@Override
	public List<ContestacaoItem> buscaContestacaoItem(Integer codigoPedido) {
		StringBuilder hql = new StringBuilder();
		hql.append(" select ci from ContestacaoItem ci ")
				.append(" where ci.pedidoItemTelefonia.pedido.codigoPedido = :codigoPedido ");

		return getSessao().createQuery(hql.toString()).setParameter("codigoPedido", codigoPedido).list();
	}

	@Override
	public void excluiContestacaoItem(Integer codigoPedido) {
		// Deleted one by one through the session, so the audit of ContestacaoItem records each one.
		for (ContestacaoItem item : buscaContestacaoItem(codigoPedido)) {
			getSessao().delete(item);
		}
	}

}
