/*
 * Hibernate implementation of the cash-account lookups. An account with no active flag counts as
 * active.
 */
package com.ats.caixa.dao.impl;

import com.ats.caixa.dao.ContaCaixaDAO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Order;

public class ContaCaixaDAOImpl<Pojo extends ContaCaixa> extends HibernateGenericDAO<Pojo, Long> implements ContaCaixaDAO<Pojo> {

	private static final long serialVersionUID = -6460021402981542317L;

	@Override
	public Pojo buscaPeloNumero(String contaCaixa) {
		// The code is matched exactly as given, and codes are stored as digits only, so
		// ContaCaixaBOImpl.buscaPeloNumero strips the mask before calling; a masked code here
		// would find nothing.
		List<Pojo> lista = listaPorCriterio(1, new AtsCriterionFactory().igual("contaCaixa", contaCaixa).criterios());
		// An empty result gives null rather than an exception.
		return lista.isEmpty() ? null : lista.get(0);
	}

	@Override
	public Collection<Pojo> listaContasCaixa(String debitoCredito) {
		// ContaCaixaBOImpl.listaTodasContasCaixa passes the side through unchanged, so an empty
		// side from the screen lists both sides.
		AtsCriterionFactory filtragem = new AtsCriterionFactory().igualOpcional("debitoCredito", debitoCredito);
		filtragem.disjuncao().nulo("ativo").verdadeiro("ativo");
		// Codes hold only digits, so ascending string order puts a main account before its
		// sub-accounts: 101 sorts before 101001, and 101001 before 102.
		return listaPorCriterio(0, Order.asc("contaCaixa"), filtragem.criterios());
	}
}
