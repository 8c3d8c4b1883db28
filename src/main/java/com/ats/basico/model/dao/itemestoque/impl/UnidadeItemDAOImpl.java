/*
 * Data access for item units. The usage check looks for any row that refers to the unit; the
 * reference check looks for another unit with the same referencia; the item lookup returns the
 * unit that the item holds as its default.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.UnidadeItemDAO;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class UnidadeItemDAOImpl<Pojo extends UnidadeItem> extends HibernateGenericDAO<Pojo, Long> implements UnidadeItemDAO<Pojo> {

	private static final long serialVersionUID = -1869535019712233418L;

	@Override
	public boolean existeMovimentoUnidadeItem(Pojo unidadeItem) {
		if (unidadeItem.getId() == null) {
			return false;
		}
		return super.isUsed(unidadeItem.getId(), "unidadeitem", true, null);
	}

	@Override
	public boolean existeReferenciaUnidadeItem(Pojo unidadeItem) {
		Criteria criteria = criaCriterio()
				.add(Restrictions.eq("referencia", unidadeItem.getReferencia()));
		if (unidadeItem.getId() != null) {
			criteria.add(Restrictions.ne("id", unidadeItem.getId()));
		}
		return !criteria.setProjection(Projections.property("id"))
				.setMaxResults(1)
				.setFlushMode(FlushMode.MANUAL)
				.list().isEmpty();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaUnidadeItem(Long idItem) {
		return (Pojo) getSession()
				.createQuery("select item.unidade from Item item where item.id = :idItem")
				.setParameter("idItem", idItem)
				.uniqueResult();
	}
}
