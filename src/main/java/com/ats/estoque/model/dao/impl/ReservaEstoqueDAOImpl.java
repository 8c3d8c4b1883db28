/*
 * Hibernate data access of the stock reservations.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ReservaEstoqueDAOImpl extends HibernateGenericDAO<ReservaEstoque, Long> implements ReservaEstoqueDAO {

	private static final long serialVersionUID = 745244715328560644L;

	@Override
	@SuppressWarnings("unchecked")
	public List<ReservaEstoque> listaPorOrigem(Long idOrigem, String classeOrigem) {
		return criaCriterio().add(Restrictions.eq("idOrigem", idOrigem)).add(Restrictions.eq("classeOrigem", classeOrigem))
				.addOrder(Order.asc("id")).list();
	}

}
