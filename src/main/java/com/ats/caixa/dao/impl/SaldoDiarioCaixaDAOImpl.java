/*
 * Hibernate implementation of the daily cash balance queries. Every query is bound to the filial
 * and sub cash box of the pojo it receives, and compares the day only, as dataSaldo holds no time.
 */
package com.ats.caixa.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SaldoDiarioCaixaDAO;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Order;

public class SaldoDiarioCaixaDAOImpl<Pojo extends SaldoDiarioCaixa> extends HibernateGenericDAO<Pojo, Long> implements SaldoDiarioCaixaDAO<Pojo> {

	private static final long serialVersionUID = 7714213051437004911L;

	@Override
	public Pojo buscaSaldo(Pojo pojo) {
		// If several rows share the day, ordering by id makes repeated calls return the same row,
		// the one with the lowest id.
		return primeiro(doPar(pojo).igual("dataSaldo", pojo.getDataSaldo()), Order.asc("id"));
	}

	@Override
	public Pojo buscaSaldoAnterior(Pojo pojo) {
		// Sorting by date descending makes the first row the nearest earlier day: with balances on
		// the 3rd and the 7th and the pojo on the 10th, the 7th is returned.
		return primeiro(doPar(pojo).menor("dataSaldo", pojo.getDataSaldo()), Order.desc("dataSaldo"));
	}

	@Override
	public List<Pojo> buscaSaldosPosteriores(Pojo pojo) {
		// Only strictly later days come back, so the pojo's own day is left out; id breaks ties
		// between rows of one day so the order is stable.
		return listaPorCriterio(0, new Order[] { Order.asc("dataSaldo"), Order.asc("id") },
				doPar(pojo).maior("dataSaldo", pojo.getDataSaldo()).criterios());
	}

	@Override
	public Pojo buscaSaldoInicial(Pojo pojo) {
		// If more than one row of the pair is flagged as initial, the earliest date wins.
		return primeiro(doPar(pojo).verdadeiro("saldoInicial"), Order.asc("dataSaldo"));
	}

	@Override
	public Collection<Pojo> buscaSaldosIniciais() {
		// These initial balances span every filial and sub cash box, ordered by date and then id.
		return listaPorCriterio(0, new Order[] { Order.asc("dataSaldo"), Order.asc("id") },
				new AtsCriterionFactory().verdadeiro("saldoInicial").criterios());
	}

	@Override
	public Collection<Pojo> buscaSaldosIniciais(Filial filial) {
		// Only the filial is matched, so the initial balances of all its sub cash boxes are
		// returned.
		return listaPorCriterio(0, new Order[] { Order.asc("dataSaldo"), Order.asc("id") },
				new AtsCriterionFactory().verdadeiro("saldoInicial").igual("filial", filial).criterios());
	}

	@Override
	public boolean existemOutrosSaldos(Pojo pojo) {
		// Rows whose saldoInicial flag is unset count as other balances, just like rows where it
		// is false.
		return verificaExistencia(doPar(pojo).nuloOuFalso("saldoInicial").criterios());
	}

	private AtsCriterionFactory doPar(Pojo pojo) {
		// A new factory per call keeps the conditions of one query out of the next; the pojo must
		// carry both its filial and its sub cash box.
		return new AtsCriterionFactory().igual("filial", pojo.getFilial()).igual("subCaixa", pojo.getSubCaixa());
	}

	private Pojo primeiro(AtsCriterionFactory filtragem, Order ordem) {
		List<Pojo> lista = listaPorCriterio(1, ordem, filtragem.criterios());
		// Turns an empty result into null, which the single-row lookups above return.
		return lista.isEmpty() ? null : lista.get(0);
	}
}
