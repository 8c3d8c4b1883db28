/*
 * Implements the CampoLivre queries with Hibernate: an HQL query over ValorCampoLivre rows that
 * reference the field, and a criteria query on the field's ativo flag.
 */
package com.ats.framework.model.dao.campolivre.impl;

import com.ats.framework.model.dao.campolivre.CampoLivreDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

import org.hibernate.Query;

public class CampoLivreDAOImpl<Pojo extends CampoLivre> extends HibernateGenericDAO<Pojo, Long> implements
		CampoLivreDAO<Pojo> {

	private static final long serialVersionUID = -7594115416502460836L;
	
	@Override
	public Boolean verificaCampoLivreJaUtilizado(CampoLivre campoLivre) {
		// A field counts as used when at least one ValorCampoLivre references it; every matching
		// row is loaded only to test that the list is not empty.
		String hql = "from ValorCampoLivre v where (v.campoLivre = :param1)";
		
		// Cria a query.
		Query q = getSession().createQuery(hql);
		q.setEntity("param1", campoLivre);	
	
		// Executa uma consulta no banco...
		if (q.list().size() > 0)
			return true;
		
		return false;
	}

	@Override
	public List<Pojo> buscaCamposLivresAtivos() {
		// Only fields whose ativo equals true are returned.
		return criaCriterio("campo").
				add(new AtsCriterionFactory().igual("campo.ativo", Boolean.valueOf(true)).criterio()).list();
	}
	
}
