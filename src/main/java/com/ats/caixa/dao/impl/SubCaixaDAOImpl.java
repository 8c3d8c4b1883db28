/*
 * Hibernate implementation of the sub cash box lookups, joining the filiais and the users linked
 * to each sub cash box; results are ordered by description.
 */
package com.ats.caixa.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SubCaixaDAO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;

import org.hibernate.FlushMode;

public class SubCaixaDAOImpl<Pojo extends SubCaixa> extends HibernateGenericDAO<Pojo, Long> implements SubCaixaDAO<Pojo> {

	private static final long serialVersionUID = 2215931488826007430L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPorFilial(Filial filial) {
		// The entity name comes from getPersistentClass, so a mapped subclass is queried under its
		// own name; a null filial fails at getId.
		return getSessao()
				.createQuery("select distinct sub from " + getPersistentClass().getName()
						+ " sub join sub.filiais fil where fil.id = :idFilial order by sub.descricao")
				.setParameter("idFilial", filial.getId())
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPorUsuarioFilial(Usuario usuario, Filial filial) {
		// Both joins must match, so a sub cash box that is not linked to the user, or that has no
		// users at all, never appears. distinct keeps each box once even when the join repeats it.
		// FlushMode.MANUAL stops Hibernate from flushing pending session changes before this read,
		// so edits not yet flushed are neither written by it nor seen in its result.
		return getSessao()
				.createQuery("select distinct sub from " + getPersistentClass().getName()
						+ " sub join sub.filiais fil join sub.usuarios usu where fil.id = :idFilial and usu.id = :idUsuario order by sub.descricao")
				.setParameter("idFilial", filial.getId())
				.setParameter("idUsuario", usuario.getId())
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}
}
