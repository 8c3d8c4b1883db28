/*
 * Hibernate queries over both the sync history and the entities being synced. listaLog and
 * buscaUltimoRegistroConhecido read history rows. genericBuscaItensSincronizar and the deprecated
 * buscaContatoSincronizar select entities whose version is later than a given date. Both then call
 * getItensRecebidos and add an exclusion for every item the history records as successfully
 * received.
 */
package com.ats.crm.sync.dao.impl;

import com.ats.crm.sync.dao.HistoricoSyncCRMDAO;
import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.auxiliar.ContatoPessoaAux;
import com.ats.crm.sync.pojo.enumeration.StatusSync;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.AtsHqlBuilder;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Implementacao DAO para ...HistoricoSyncCRM
 */
public class HistoricoSyncCRMDAOImpl<Pojo extends HistoricoSyncCRM> extends HibernateGenericDAO<Pojo, Long> implements HistoricoSyncCRMDAO<Pojo> {

	private static final long serialVersionUID = 3453343907806497543L;

	@Override
	public List<Pojo> listaLog(int maxReturn) {
		// The isNotNull("id") filter drops unsaved rows. Ordering by version, then id, both
		// descending, makes the first maxReturn rows the latest entries.
		return criaCriterio() //
				.add(Restrictions.isNotNull("id")) //
				.addOrder(Order.desc("version")) //
				.addOrder(Order.desc("id")) //
				.setMaxResults(maxReturn).list();
	}

	@Override
	public Pojo buscaUltimoRegistroConhecido(Long id, Class<?> classe) {
		// Matches on the class's canonical name, only among successful sends with id at or below
		// the given one. Descending id with a single result yields the nearest such row, and
		// uniqueResult gives null when none matches.
		return (Pojo) criaCriterio() //
				.add(Restrictions.eq("classPojo", classe.getCanonicalName())) //
				.add(Restrictions.eq("tipo", TipoSyncCRM.ENVIADO)) //
				.add(Restrictions.eq("status", StatusSync.SUCESSO)) //
				.add(Restrictions.le("id", id)) //
				.addOrder(Order.desc("id")) //
				.setMaxResults(1).uniqueResult();
	}

	/**
	 * Each row is [classPojo, idPojo, max versionSync]: one per received entity, counting only
	 * successful receipts newer than versionSync. Callers read indexes 1 and 2.
	 */
	private List<Object[]> getItensRecebidos(Date versionSync, Class<?> classe) {
		return criaCriterio() //
				.add(Restrictions.eq("classPojo", classe.getCanonicalName())) //
				.add(Restrictions.eq("tipo", TipoSyncCRM.RECEBIDO)) //
				.add(Restrictions.eq("status", StatusSync.SUCESSO)) //
				.add(Restrictions.gt("versionSync", versionSync)) //
				.setProjection(Projections.projectionList() //
						.add(Projections.groupProperty("classPojo"))//
						.add(Projections.groupProperty("idPojo"))//
						.add(Projections.max("versionSync"))).list();
	}

	@Override
	public List<PersistentImpl> genericBuscaItensSincronizar(Date versionSync, Class<?> classe) {
		// This Criteria targets the entity class itself, not the history, so that class must be
		// mapped and have id and version properties.
		Criteria crit = this.getSession() //
							.createCriteria(classe);
		crit.add(Restrictions.isNotNull("id")) //
				.add(Restrictions.gt("version", versionSync)) //
				.addOrder(Order.asc("version")) //
				.addOrder(Order.asc("id"));

		// Buscar itens "recebidos" para nao reenviar na atualizacao
		List<Object[]> itensRecebidos = this.getItensRecebidos(versionSync, classe);

		// Se houver recebidos: Excluir da busca (id+versao)
		if (itensRecebidos != null && itensRecebidos.size() > 0) {
			for (Object[] obj : itensRecebidos) {
				// For each received row, adds a criterion that id differs from its idPojo OR
				// version differs from its latest versionSync. It is joined with AND to the other
				// criteria.
				crit.add(Restrictions.or(Restrictions.ne("id", obj[1]), Restrictions.ne("version", obj[2])));
			}
		}
		// Oldest version first, then by id.
		return crit.list();
	}

	/**
	 * Busca os contatos de clientes alterados apos a versao informada
	 */
	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	public List<ContatoPessoaAux> buscaContatoSincronizar(Date versionSync, Class<?> classe) {

		// Montar HQL
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT p.id as idPessoa,\t\t\t\t\t\t");
		hql.append("\t   c as contato\t\t\t\t\t\t\t\t");
		hql.append("\tFROM Contato c JOIN c.pessoa p\t\t\t\t");
		// Limits contacts to people who also exist as Cliente; the builder's criteria are appended
		// after this WHERE.
		hql.append("WHERE p.id IN (SELECT ci.id FROM Cliente ci)\t");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		// Main condition: the contact has an id and a version later than versionSync.
		atsHql.naoNulo("c.id").maior("c.version", versionSync);

		// Buscar itens "recebidos" para nao reenviar na atualizacao
		List<Object[]> itensRecebidos = this.getItensRecebidos(versionSync, classe);
		// Se houver recebidos: Excluir da busca (id+versao)
		if (itensRecebidos != null && itensRecebidos.size() > 0) {
			for (Object[] obj : itensRecebidos) {
				AtsHqlBuilder sub = new AtsHqlBuilder().disjuncao();
				// Same per-item exclusion as in genericBuscaItensSincronizar, built as a
				// sub-criterion of the HQL builder.
				sub.diferente("c.id", obj[1]).diferente("c.version", obj[2]);
				atsHql.adicionaCriterio(sub);
			}
		}

		// " AND " is always appended, so toHQL must return a non-empty expression here.
		hql.append(" AND ").append(atsHql.toHQL());
		hql.append(" ORDER BY c.version, c.id");

		// Gerar query

		Query query = this.getSession().createQuery(hql.toString()).setResultTransformer(new AliasToBeanResultTransformer(ContatoPessoaAux.class));
		// Parameter names come from the builder, so binding every key gives each placeholder in
		// the generated HQL a value.
		if (!atsHql.getParams().isEmpty()) {
			for (String key : atsHql.getParams().keySet()) {
				query.setParameter(key, atsHql.getParams().get(key));
			}
		}

		// The alias transformer fills idPessoa and contato on each ContatoPessoaAux, so these
		// aliases must match its property names.
		return query.list();
	}

}
