/*
 * Data access of the stored parameters: the row of a key for a branch, or the global row (branch
 * null), read without flushing the session.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.ParameterDAO;
import com.ats.framework.model.pojo.impl.Parametro;

import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ParameterDAOImpl<Pojo extends Parametro> extends HibernateGenericDAO<Pojo, Long> implements ParameterDAO<Pojo> {

	private static final long serialVersionUID = -3102843322106219066L;

	/**
	 * When the same key and branch were stored twice, the oldest row (lowest id) is the one read.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo getParametro(String chave, Long idFilial) {
		List<Pojo> lista = criaCriterio()
				.add(Restrictions.eq("chave", chave))
				.add(idFilial == null ? Restrictions.isNull("idFilial") : Restrictions.eq("idFilial", idFilial))
				.addOrder(Order.asc("id"))
				.setMaxResults(1)
				.setFlushMode(FlushMode.MANUAL)
				.list();
		return lista.isEmpty() ? null : lista.get(0);
	}

}
