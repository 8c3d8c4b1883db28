/*
 * Hibernate data access for Projeto, adding only a check for whether a description is already in
 * use.
 */
package com.ats.representacao.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.representacao.model.dao.ProjetoDAO;
import com.ats.representacao.model.pojo.Projeto;

public class ProjetoDAOImpl<Pojo extends Projeto> extends HibernateGenericDAO<Pojo, Long> implements ProjetoDAO<Pojo> {

	private static final long serialVersionUID = 6932488007897971689L;

	@Override
	public Boolean isDescricaoRepetida(Pojo pojo) {
		// Looks for another record with the same description; the record's own id is excluded, so
		// an edited project does not count as its own duplicate.
		return verificaExistencia(new AtsCriterionFactory().igual("descricao", pojo.getDescricao()).diferenteOpcional("id",pojo.getId()).criterios());
	}
	
}
