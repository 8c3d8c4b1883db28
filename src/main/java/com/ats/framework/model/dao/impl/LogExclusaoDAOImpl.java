/*
 * Records deletions of persistent objects in a log and answers which ids of a class hierarchy were
 * deleted since a given time. Each log entry holds the deleted id and points to an Entidade row
 * named by the simple class name; that row is looked up by name and created on first use. Queries
 * expand a class to every mapped class assignable to it, collect the logged ids for each entity
 * name and merge them into one sorted list without duplicates.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.LogExclusaoDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.Entidade;
import com.ats.framework.model.pojo.impl.LogExclusao;
import com.ats.framework.model.util.DAOUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class LogExclusaoDAOImpl extends HibernateDaoSupport implements LogExclusaoDAO {
	
	
	/**
	 * Read by listaDescendentes and keyed by the class it is asked about.
	 */
	private Map<Class<?>,Set<Class<?>>> mapaDescendentes = new HashMap<Class<?>,Set<Class<?>>>();

	@Override
	public void registraExclusao(Persistent o) {
		// A null object and then an object without an id are rejected before obtemEntidade runs,
		// so a failed call creates no Entidade.
		if(o == null) throw new InvalidParameterException("Objeto persistente não foi informado.");
		final String nome = extraiNome(o);
		final long id = extraiChave(o);
		final Entidade entidade = obtemEntidade(nome);
		registraExclusao(entidade, id);
	}
	
	private void registraExclusao(Entidade entidade, long id) {
		LogExclusao log = new LogExclusao();
		log.setEntidade(entidade);
		log.setIdExcluido(id);
		getHibernateTemplate().persist(log);
	}

	private String extraiNome(Persistent o) {
		return extraiNome(DAOUtil.classeReal(o));
	}
	
	private String extraiNome(Class<?> classe) {
		// The name has no package, so classes that share a simple name share one Entidade.
		return classe.getSimpleName();
	}

	private long extraiChave(Persistent o) {
		final Long id = o.getId();
		if(id == null) throw new InvalidParameterException("Tentou-se registrar a exclusão de um objeto sem ID.");
		return id.longValue();
	}
	
	private Entidade obtemEntidade(String nome) {
		final Entidade ent = buscaEntidade(nome);
		if(ent != null) return ent;
		return criaEntidade(nome);
	}
	
	private Entidade buscaEntidade(String nome) {
		List<?> lista = getSessao().createCriteria(Entidade.class)
				.add(Restrictions.eq("nome",nome))
				.setFlushMode(FlushMode.AUTO)
				.list();
		if(lista.isEmpty()) return null;
		// If several Entidade rows share the name, the first one returned is used.
		return (Entidade) lista.iterator().next();
	}

	private Entidade criaEntidade(String nome) {
		final Entidade entidade = new Entidade();
		entidade.setNome(nome);
		getHibernateTemplate().persist(entidade);
		return entidade;
	}

	@Override
	public List<Long> listaExcluidos(Class<?> classe, Date excluidoDesde) {
		final Collection<Class<?>> classes = listaDescendentes(classe);
		// The TreeSet drops ids found under more than one entity and orders them ascending: ids 5
		// and 2 from one class and 2 and 9 from another give [2, 5, 9].
		final Set<Long> lista = new TreeSet<Long>();
		for(Class<?> cls : classes) {
			final String nome = extraiNome(cls);
			for(Long id : listaExcluidos(nome, excluidoDesde)) {
				lista.add(id);
			}
		}
		return new ArrayList<Long>(lista); //Assumindo que o TreeSet já os ordenou.
	}

	@SuppressWarnings("unchecked")
	public List<Long> listaExcluidos(String nome, Date excluidoDesde) {
		final Entidade entidade = buscaEntidade(nome);
		if(entidade == null) return new ArrayList<Long>();
		// Grouping by idExcluido returns each deleted id once even if it was logged repeatedly.
		// The version is compared with the Date, keeping entries at or after excluidoDesde.
		return
		getSessao()
		.createCriteria(LogExclusao.class)
			.setProjection(Projections.groupProperty("idExcluido"))
			.add(Restrictions.eq("entidade.id", entidade.getId()))
			.add(Restrictions.ge("version", excluidoDesde))
			.list();
	}

	private synchronized Collection<Class<?>> listaDescendentes(Class<?> classe) {
		Collection<Class<?>> lista = mapaDescendentes.get(classe);
		if(lista == null) {
			lista = new HashSet<Class<?>>();
			// Every mapped class assignable to classe is kept, including classe itself when it is
			// mapped.
			for(Object o : getSessionFactory().getAllClassMetadata().values()) {
				final ClassMetadata cm = (ClassMetadata) o;
				final Class<?> entidade = cm.getMappedClass(getSessao().getEntityMode());
				if(classe.isAssignableFrom(entidade)) { 
					//Testar isso melhor para ver se pode receber tabelas mães que não são mapeadas como tal caso elas não fossem abstratas
					lista.add(entidade);
				}
			}
			return lista;
		}
		return lista;
	}
	
	protected Session getSessao() {
		return getSession();
	}
	
	protected AuditReader getAuditReader() {
		// The Envers reader is bound to the same session as the other queries.
		return AuditReaderFactory.get(getSessao());
	}

}
