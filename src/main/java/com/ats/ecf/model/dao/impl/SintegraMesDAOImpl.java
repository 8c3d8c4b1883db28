/*
 * Persistence of the Sintegra records kept per month and printer.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.ecf.model.dao.SintegraMesDAO;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import org.hibernate.criterion.Restrictions;

public class SintegraMesDAOImpl<Pojo extends SintegraMes> extends HibernateGenericDAO<Pojo, Long> implements SintegraMesDAO<Pojo> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings({ "unchecked", "boxing" })
	@Override
	public Pojo busca(int ano, int mes, String numeroSerieImpressora) {
		// Year, month and serial must all match exactly. uniqueResult returns null when nothing
		// matches and throws when more than one row does, so at most one record per year, month
		// and printer serial is expected.
		return (Pojo) criaCriterio()
				.add(Restrictions.eq("ano", ano))
				.add(Restrictions.eq("mes", mes))
				.add(Restrictions.eq("numeroSerieImpressora", numeroSerieImpressora))
				.uniqueResult();
	}
}
