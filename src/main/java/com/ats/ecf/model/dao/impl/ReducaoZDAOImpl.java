/*
 * Persistence of the Z reductions. The printer is found by its serial number, which is stored
 * encrypted (see BaseCupomFiscalDAOImpl).
 */
package com.ats.ecf.model.dao.impl;

import com.ats.ecf.model.dao.ReducaoZDAO;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ReducaoZDAOImpl<Pojo extends ReducaoZ> extends HibernateGenericDAO<Pojo, Long> implements ReducaoZDAO<Pojo> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaUltimo(String serialImpressora) {
		// The printer is matched through the shared helper, not by comparing the serial inside
		// this criteria query; the null second argument is passed through unchanged.
		List<Long> impressoras = BaseCupomFiscalDAOImpl.idsImpressorasSerial(getSessao(), null, serialImpressora);
		// With no matching printer, the method returns null early, so the in restriction below is
		// never built with an empty list.
		if (impressoras.isEmpty()) {
			return null;
		}
		// This finds the latest reduction across every matching printer. It sorts by newest
		// movement day first, and on the same day by highest id; for example, ids 40 and 41 on one
		// day give 41. setMaxResults(1) keeps only that row.
		List<Pojo> reducoes = criaCriterio("rdz")
				.add(Restrictions.in("rdz.impressora.id", impressoras))
				.addOrder(Order.desc("rdz.registro.dataMovimento"))
				.addOrder(Order.desc("rdz.id"))
				.setMaxResults(1)
				.list();
		return reducoes.isEmpty() ? null : reducoes.get(0);
	}
}
