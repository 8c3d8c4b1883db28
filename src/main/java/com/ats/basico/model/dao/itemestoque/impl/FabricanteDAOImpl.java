/*
 * Data access for manufacturers. The duplicate check compares the name without regard to case
 * and leaves the record itself out, so an edited manufacturer is not its own duplicate.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.FabricanteDAO;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class FabricanteDAOImpl<Pojo extends Fabricante> extends HibernateGenericDAO<Pojo, Long> implements FabricanteDAO<Pojo> {

	private static final long serialVersionUID = -3466741238760941731L;

	@Override
	public boolean isDescricaoFabricanteRepetida(Pojo fabricante) {
		Criteria criteria = criaCriterio()
				.add(Restrictions.eq("nome", fabricante.getNome()).ignoreCase());
		if (fabricante.getId() != null) {
			criteria.add(Restrictions.ne("id", fabricante.getId()));
		}
		// Manual flush keeps the manufacturer under validation from being written before the check.
		return !criteria.setProjection(Projections.property("id"))
				.setMaxResults(1)
				.setFlushMode(FlushMode.MANUAL)
				.list().isEmpty();
	}
}
