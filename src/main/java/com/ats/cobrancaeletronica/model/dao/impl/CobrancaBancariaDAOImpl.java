/*
 * Hibernate access of the bank collections: the collection of a document, the latest one when the
 * document was issued more than once.
 */
package com.ats.cobrancaeletronica.model.dao.impl;

import com.ats.cobrancaeletronica.model.dao.CobrancaBancariaDAO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class CobrancaBancariaDAOImpl<Pojo extends CobrancaBancaria> extends HibernateGenericDAO<Pojo, Long> implements
		CobrancaBancariaDAO<Pojo> {

	private static final long serialVersionUID = 5402216016447962376L;

	@Override
	public Pojo buscaCobrancaBancaria(DocumentoReceber documento) {
		if (documento == null || documento.getId() == null) {
			return null;
		}
		List<Pojo> cobrancas = listaPorCriterio(1, Order.desc("id"), Restrictions.eq("documento.id", documento.getId()));
		return cobrancas.isEmpty() ? null : cobrancas.get(0);
	}

}
