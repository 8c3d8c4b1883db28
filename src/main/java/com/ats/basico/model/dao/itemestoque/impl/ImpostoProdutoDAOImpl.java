/*
 * Data access for ImpostoProduto, built on ImpostoItemDAOImpl, mainly for ECF synchronisation.
 * retornaImpostosParaSincronizacaoECF and quantidadeASincronizarECF share a keyset window over
 * (version truncated to the second, id) that starts after the last synced pair.
 * marcaComoSincronizadoECF flags processed ids in bulk, and maxVersion gives the newest version.
 * Lookups of IcmsGeral by id, of taxes by id list and an id-keyed map complete the set.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ImpostoProdutoDAO;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;

public class ImpostoProdutoDAOImpl<Pojo extends ImpostoProduto> extends ImpostoItemDAOImpl<Pojo> implements ImpostoProdutoDAO<Pojo> {

	private static final Logger logger = Logger.getLogger(ImpostoProdutoDAOImpl.class);
	private static final long serialVersionUID = 7131992973496307034L;

	@Override
	public Boolean verificaImpostoProdutoJaUtilizado(ImpostoProduto imp) {
		// Delegates to the inherited isUsed with this tax's id, the table name and the referencing
		// "produto" column.
		return super.isUsed(imp.getId(), "impostoproduto", new String[] { "produto" });
	}

	@Override
	public IcmsGeral buscaIcmsGeralPeloId(Long id) {
		logger.debug("Entrando em buscaIcmsGeralPeloId(" + id + ")");
		Criteria criteria = getSession().createCriteria(IcmsGeral.class);
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("id", id);
		crit.preenche(criteria);
		// uniqueResult returns null when no IcmsGeral has this id.
		return (IcmsGeral) criteria.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<Long, ImpostoProduto> mapaPerfilImpostoProduto(){
		// DISTINCT_ROOT_ENTITY collapses roots repeated by joined rows, and a null list is
		// replaced by an empty collection before PersistentUtil.mapeiaPorId builds the map.
		return PersistentUtil.mapeiaPorId(NullUtil.collectionNotNull(criaCriterio()
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.setFlushMode(FlushMode.MANUAL)
				.list()));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> retornaImpostosParaSincronizacaoECF(final Date version, final Long ultimoIdSincronizado){
		// A row qualifies when its second is later than version, or is the same second with a
		// larger id. Example: last synced (10:00:05, id 7) admits (10:00:05, id 8) and (10:00:06,
		// id 1) but not (10:00:05, id 6).
		StringBuilder hql = new StringBuilder()
				.append("Select classe                                                              ")
				.append("From ImpostoProduto as classe                                              ")
				.append("Where classe.id is not null                                                ")
				.append("And ((date_trunc('second',classe.version) > :version)                      ")
				.append("Or (date_trunc('second', classe.version) = :version And classe.id > :id )) ")
				.append("Order by date_trunc('second',classe.version) asc, classe.id asc            ");
		Query query = getSession().createQuery(hql.toString());
		query
			.setParameter("version", version)
			.setParameter("id", ultimoIdSincronizado);
		
		// Descarta o último registro já sincronizado (mesmo id e mesma versão até o segundo)
		List<Pojo> filtrados = CollectionUtil.filtra(
				new ArrayList<Pojo>(query.list()), 
				new CollectionUtil.Filtro<Pojo>() {
					@Override
					public boolean aceita(Pojo o) {
						// Both timestamps are rebuilt from their date and time parts so they are
						// compared the same way. The ids pass through longNotNull, and a row whose
						// id and rebuilt version both equal the last synced pair is dropped.
						Date pojoVersion = DateUtil.combinaDataHora(
								DateUtil.somenteData(o.getVersion()), 
								DateUtil.somenteHora(o.getVersion())); 
						Long pojoId = NullUtil.longNotNull(o.getId());
						Date dataHoraVersion = DateUtil.combinaDataHora(
								DateUtil.somenteData(version), 
								DateUtil.somenteHora(version));
						Long ultimoId = NullUtil.longNotNull(ultimoIdSincronizado);
						return !( 
								 pojoId.equals(ultimoId) && pojoVersion.equals(dataHoraVersion)
								);
					}
				}
			);
		
		return filtrados;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaImpostosPeloIds(Long[] idsSincronizar) {
		Criteria criteria= criaCriterio()
				.add(new AtsCriterionFactory().dentre("id", idsSincronizar).criterio())
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return NullUtil.listNotNull(criteria.list());
	}
	
	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids){
		// Returns before sending any SQL when there are no ids, because an empty IN list is not
		// valid SQL.
		if(NullUtil.isEmpty(ids)){
			return;
		}
		// A native bulk update bypasses the session, so ImpostoProduto instances already loaded
		// keep their old sincronizadoECF value.
		Query query = getSessao()
				.createSQLQuery("UPDATE ImpostoProduto SET sincronizadoECF = :sincronizadoECF  WHERE id in :ids                                            ");
				query.setParameter("sincronizadoECF", true);
				query.setParameterList("ids", ids);
				query.executeUpdate();
	}

	@Override
	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado) {
		// Uses the same window as retornaImpostosParaSincronizacaoECF but counts in the database,
		// so the in-memory drop of the last synced row is not applied to this total.
		StringBuilder hql = new StringBuilder()
				.append("Select Count(classe.id)                                                    ")
				.append("From ImpostoProduto as classe                                              ")
				.append("Where classe.id is not null                                                ")
				.append("And ((date_trunc('second',classe.version) > :version)                      ")
				.append("Or (date_trunc('second', classe.version) = :version And classe.id > :id )) ");
		Query query = getSessao().createQuery(hql.toString());
		query
			.setParameter("version", version)
			.setParameter("id", ultimoIdSincronizado);
		// The count arrives as a Long and is narrowed to int, so a count above Integer.MAX_VALUE
		// would wrap.
		return (int) (long) (Long) query.uniqueResult();
	}
	
	@Override
	public Date maxVersion() {
		// Returns null when the table has no rows, because max over no rows is null.
		return (Date)criaCriterio().setProjection(Projections.max("version")).uniqueResult();
	}

}
