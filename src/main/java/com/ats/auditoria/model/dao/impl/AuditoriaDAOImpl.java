/*
 * Envers access to the audit tables. The log lines of a class come from its revisions (deleted
 * records included), filtered by record id and by the revision's date, newest first; a record's
 * state in a revision is read with the revision entity.
 */
package com.ats.auditoria.model.dao.impl;

import com.ats.auditoria.model.dao.AuditoriaDAO;
import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.EntityMode;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;
import org.hibernate.metadata.ClassMetadata;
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
			query.add(AuditEntity.revisionProperty("dataHora").le(filtro.getPeriodo().getDataFinal()));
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
		DadoRevisao dado = new DadoRevisao();
		dado.setValor((Persistent) registros.get(0)[0]);
		dado.setRevisao((RevisaoEntidade) registros.get(0)[1]);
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
