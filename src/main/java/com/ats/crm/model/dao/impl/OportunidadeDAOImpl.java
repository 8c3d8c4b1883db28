/*
 * Hibernate-backed opportunity DAO. It turns an OportunidadeFilter into criteria and lists the
 * matching rows through the generic DAO.
 */
package com.ats.crm.model.dao.impl;

import com.ats.crm.model.dao.OportunidadeDAO;
import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.model.pojo.filtro.OportunidadeFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

public class OportunidadeDAOImpl<Pojo extends Oportunidade> extends HibernateGenericDAO<Pojo, Long> implements OportunidadeDAO<Pojo> {

	private static final long serialVersionUID = -7863780808707129274L;

	@Override
	public List<Pojo> listaOportunidade(OportunidadeFilter filter) {
		// Criteria: nome must start with the filter's name, and previsaoEntrega must fall in the
		// filter's period, which is added through periodoOpcional.
		AtsCriterionFactory atsCrit = new AtsCriterionFactory().textoIniciadoPor("nome", filter.getNome()).periodoOpcional(
				"previsaoEntrega", filter.getPeriodo());
		return listaPorCriterio(atsCrit.criterios());
	}

}
