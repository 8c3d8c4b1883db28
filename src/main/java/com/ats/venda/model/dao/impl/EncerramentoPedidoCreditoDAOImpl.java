/*
 * A Hibernate DAO that adds up the credit values on every item tied to one closing. It sums in the
 * database with a criteria query and returns the total as a Double.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.venda.model.dao.EncerramentoPedidoCreditoDAO;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class EncerramentoPedidoCreditoDAOImpl<Pojo extends EncerramentoPedidoCredito> extends HibernateGenericDAO<Pojo, Long> implements EncerramentoPedidoCreditoDAO<Pojo> {
	private static final long serialVersionUID = 3121735556259602176L;

	@Override
	public Double buscaPeloEncerramento(Long encerramentoId) {
		// createAlias makes an inner join, so items without credits add nothing. Only rows whose
		// closing id equals encerramentoId are summed.
		final Criteria criteria =
				criaCriterio("tpi")
						.createAlias("tpi.creditos", "crd").add(Restrictions.eq("tpi.encerramento.id", encerramentoId))
						.setProjection(Projections.sum("crd.valorCredito"));
		// With no matching rows SQL SUM yields null, so callers can get null rather than zero.
		final Double total = (Double) criteria.uniqueResult();

		return total;
	}
}
