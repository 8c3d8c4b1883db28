/*
 * Hibernate access of the verba values: the value stored for a key and a verba.
 */
package com.ats.verba.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.verba.model.dao.ValorVerbaTelefoniaDAO;
import com.ats.verba.model.pojo.ValorVerbaTelefonia;

import org.hibernate.criterion.Restrictions;

public class ValorVerbaTelefoniaDAOImpl<Pojo extends ValorVerbaTelefonia> extends HibernateGenericDAO<Pojo, Long> implements
		ValorVerbaTelefoniaDAO<Pojo> {

	private static final long serialVersionUID = 3954771526802260816L;

	@Override
	public Pojo busca(String chave, VerbaTelefonia verba) {
		return primeiroQueEncontrar(Restrictions.eq("chave", chave), Restrictions.eq("verba", verba));
	}
}
