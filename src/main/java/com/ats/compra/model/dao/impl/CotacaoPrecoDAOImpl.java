/*
 * Hibernate data access of the price proposals.
 */
package com.ats.compra.model.dao.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.dao.CotacaoPrecoDAO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Proposal lookups are built with Criteria from criaCriterio. Two lookups return a single proposal
 * or null, and one returns the answered proposals of a quotation in id order.
 */
public class CotacaoPrecoDAOImpl<Pojo extends CotacaoPreco> extends HibernateGenericDAO<Pojo, Long> implements CotacaoPrecoDAO<Pojo> {

	private static final long serialVersionUID = 321051112738757905L;

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaPorCotacaoFornecedor(CotacaoCompra cotacao, Fornecedor fornecedor) {
		// If one supplier has several proposals for the quotation, descending id with one result
		// returns the one with the highest id.
		List<Pojo> lista = criaCriterio().add(Restrictions.eq("cotacao", cotacao)).add(Restrictions.eq("fornecedor", fornecedor))
				.addOrder(Order.desc("id")).setMaxResults(1).list();
		return lista.isEmpty() ? null : lista.get(0);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaPorChaveAleatoria(String chave) {
		// A null key returns null before any query runs. If the key were used, Restrictions.eq
		// with null would not match rows whose key is null anyway.
		if (chave == null) {
			return null;
		}
		List<Pojo> lista = criaCriterio().add(Restrictions.eq("chaveAleatoria", chave)).setMaxResults(1).list();
		return lista.isEmpty() ? null : lista.get(0);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> listaPropostas(CotacaoCompra cotacao) {
		// Proposals without dataDigitacao, which are created but not yet answered, are left out.
		// Ascending id keeps them in the order they were created.
		return criaCriterio().add(Restrictions.eq("cotacao", cotacao)).add(Restrictions.isNotNull("dataDigitacao"))
				.addOrder(Order.asc("id")).list();
	}

}
