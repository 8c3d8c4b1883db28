/*
 * Reads financial agreements (ConvenioFinanceiro) for ECF synchronization on top of the person DAO
 * base. Both methods apply the same filter: a non-null id and a version newer than the given
 * synchronization date. One returns the matching rows and the other only their count, so the two
 * filters must stay identical.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.dao.impl.PessoaDAOImpl;
import com.ats.financeiro.model.dao.ConvenioFinanceiroDAO;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;

public class ConvenioFinanceiroDAOImpl<Pojo extends ConvenioFinanceiro> extends PessoaDAOImpl<Pojo> implements ConvenioFinanceiroDAO<Pojo> {

	private static final long serialVersionUID = 2772024299293339354L;

	@Override
	public Collection<ConvenioFinanceiro> getConveniosParaSincronizacaoECF(Date version) {
		Criteria criteria = criaCriterio();

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.naoNulo("id")
				.maior("version", version);
		crit.preenche(criteria);
		List<Pojo> lista = new ArrayList<>(criteria.list());

		return (Collection<ConvenioFinanceiro>) (Collection) lista;
	}

	@Override
	public Integer quantidadeASincronizarECF(Date version) {
		Criteria criteria = criaCriterio();

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.naoNulo("id")
				.maior("version", version);
		crit.preenche(criteria);

		// rowCount comes back as a Long and is narrowed with intValue for the Integer return.
		criteria.setProjection(Projections.rowCount());
		return ((Long) criteria.uniqueResult()).intValue();
	}
}
