/*
 * Hibernate data access of the operations: the generic DAO plus the list of active ones.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.dao.acesso.OperacaoDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class OperacaoDAOImpl<Pojo extends Operacao> extends HibernateGenericDAO<Pojo, Long> implements OperacaoDAO<Pojo> {

	private static final long serialVersionUID = -1915651906633658493L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaAtivos() {
		// Active operations only, sorted by descricao; with FlushMode.MANUAL, changes pending in
		// the session are not flushed to the database before the query runs.
		return criaCriterio()
				.add(Restrictions.eq("ativo", Boolean.TRUE))
				.addOrder(Order.asc("descricao"))
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}

}
