/*
 * Envers access to the audit tables. The log lines of a class come from its revisions (deleted
 * records included), filtered by record id and by the revision's date (the final day whole), newest
 * first; a record's state in a revision is read with the revision entity, its values and the states
 * of the records of its collections (but for the filtered ones that Envers keeps in a join table).
 */
package com.ats.auditoria.model.dao.impl;

import com.ats.auditoria.model.dao.AuditoriaDAO;
import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.hibernate.EntityMode;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.envers.AuditReader;
import org.hibernate.proxy.HibernateProxyHelper;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.collection.AbstractCollectionPersister;
import org.hibernate.type.CollectionType;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class AuditoriaDAOImpl extends HibernateDaoSupport implements AuditoriaDAO {

	protected AuditReader getAuditReader() {
		return AuditReaderFactory.get(getSession());
	}

	@Override
	public Collection<Class<?>> classesAuditadas() {
		Collection<Class<?>> classes = new ArrayList<Class<?>>();
		for (Object metadado : getSessionFactory().getAllClassMetadata().values()) {
			Class<?> classe = ((ClassMetadata) metadado).getMappedClass(EntityMode.POJO);
			if (classe != null && isAuditada(classe)) {
				classes.add(classe);
			}
		}
		return classes;
	}

	@Override
	public boolean isAuditada(Class<?> classe) {
		return getAuditReader().isEntityClassAudited(classe);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<LinhaLog> listaLinhas(ConsultaLogFilter filtro, int inicio, int quantidade) {
		Class<?> classe = classe(filtro.getClasseEntidade());
		AuditQuery query = consulta(classe, filtro).addOrder(AuditEntity.revisionNumber().desc());
		query.setFirstResult(inicio).setMaxResults(quantidade);
		List<LinhaLog> linhas = new ArrayList<LinhaLog>();
		for (Object[] registro : (List<Object[]>) query.getResultList()) {
			RevisaoEntidade revisao = (RevisaoEntidade) registro[1];
			LinhaLog linha = new LinhaLog();
			linha.setClasseEntidade(classe.getName());
			linha.setIdEntidade(((Persistent) registro[0]).getId());
			linha.setRevisao(revisao.getId());
			linha.setDataHora(revisao.getDataHora());
			linha.setUsuario(revisao.getUsuario() == null ? null : revisao.getUsuario().getLogin());
			linha.setTipo((RevisionType) registro[2]);
			linhas.add(linha);
		}
		return linhas;
	}

	@Override
	public int contaLinhas(ConsultaLogFilter filtro) {
		Object total = consulta(classe(filtro.getClasseEntidade()), filtro).addProjection(AuditEntity.revisionNumber().count())
				.getSingleResult();
		return total == null ? 0 : ((Number) total).intValue();
	}

	private AuditQuery consulta(Class<?> classe, ConsultaLogFilter filtro) {
		AuditQuery query = getAuditReader().createQuery().forRevisionsOfEntity(classe, false, true);
		if (filtro.getIdEntidade() != null) {
			query.add(AuditEntity.id().eq(filtro.getIdEntidade()));
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null) {
			query.add(AuditEntity.revisionProperty("dataHora").ge(filtro.getPeriodo().getDataInicio()));
		}
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataFinal() != null) {
			// the whole final day
			query.add(AuditEntity.revisionProperty("dataHora").lt(DateUtil.incrementaDia(DateUtil.somenteData(filtro.getPeriodo().getDataFinal()))));
		}
		return query;
	}

	@Override
	public List<Number> revisoes(Class<?> classe, Long id) {
		return getAuditReader().getRevisions(classe, id);
	}

	@Override
	@SuppressWarnings("unchecked")
	public DadoRevisao buscaRevisao(Class<?> classe, Long id, Number revisao) {
		List<Object[]> registros = getAuditReader().createQuery().forRevisionsOfEntity(classe, false, true)
				.add(AuditEntity.id().eq(id)).add(AuditEntity.revisionNumber().eq(revisao)).getResultList();
		if (registros.isEmpty()) {
			return null;
		}
		DadoRevisao dado = dadoRevisao((Persistent) registros.get(0)[0], (RevisaoEntidade) registros.get(0)[1]);
		// the records of its collections, as they were in the revision; a filtered (@Where) collection that the revision
		// keeps in a join table of its own is left out: Envers 3.6 puts the filter, which names columns of the records'
		// table, on its join table, and the database refuses the query (HHH-9432)
		ClassMetadata metadados = getSessionFactory().getClassMetadata(dado.getValor().getClass());
		for (String nome : metadados == null ? new String[0] : metadados.getPropertyNames()) {
			Type tipo = metadados.getPropertyType(nome);
			AbstractCollectionPersister persister = tipo.isCollectionType() ? (AbstractCollectionPersister) ((SessionImplementor) getSession()).getFactory()
					.getCollectionPersister(((CollectionType) tipo).getRole()) : null;
			Object colecao = persister != null && (persister.isInverse() || !persister.hasWhere()) ? metadados.getPropertyValue(dado.getValor(), nome, EntityMode.POJO) : null;
			if (colecao instanceof Collection) {
				for (Object detalhe : (Collection<?>) colecao) {
					if (detalhe instanceof Persistent) {
						dado.getDetalhes().add(dadoRevisao((Persistent) detalhe, dado.getRevisao()));
					}
				}
			}
		}
		return dado;
	}

	/**
	 * The state with its values read now, in the session that read it: the page shows them in later requests.
	 */
	private DadoRevisao dadoRevisao(Persistent valor, RevisaoEntidade revisao) {
		DadoRevisao dado = new DadoRevisao();
		dado.setValor(valor);
		dado.setRevisao(revisao);
		dado.setDetalhes(new ArrayList<DadoRevisao>());
		dado.setValores(new LinkedHashMap<String, String>());
		ClassMetadata metadados = getSessionFactory().getClassMetadata(HibernateProxyHelper.getClassWithoutInitializingProxy(valor));
		for (String nome : metadados == null ? new String[0] : metadados.getPropertyNames()) {
			if (!metadados.getPropertyType(nome).isCollectionType()) {
				Object campo = metadados.getPropertyValue(valor, nome, EntityMode.POJO);
				// a record it refers to by its class and id, without reading it
				dado.getValores().put(nome, campo instanceof Persistent
						? HibernateProxyHelper.getClassWithoutInitializingProxy(campo).getSimpleName() + "#" + ((Persistent) campo).getId()
						: campo == null ? null : campo.toString());
			}
		}
		return dado;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<RevisionType> tiposRevisao(Class<?> classe, Long id) {
		return getAuditReader().createQuery().forRevisionsOfEntity(classe, false, true).add(AuditEntity.id().eq(id))
				.addProjection(AuditEntity.revisionType()).getResultList();
	}

	/**
	 * @return classe de nome informado
	 */
	protected Class<?> classe(String nome) {
		try {
			return Class.forName(nome, true, Thread.currentThread().getContextClassLoader());
		}
		catch (ClassNotFoundException | NullPointerException e) {
			throw new ValidationException("Registro de log desconhecido: " + nome, e);
		}
	}

}
