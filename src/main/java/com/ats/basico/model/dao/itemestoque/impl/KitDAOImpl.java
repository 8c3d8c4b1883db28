/*
 * Hibernate data access for kits: it looks them up by parent item and hands them out in batches
 * for ECF synchronization. The item lookups all start from criaCriterioItemPai, which matches
 * itemPai.id. Synchronization works like a cursor over the pair (version truncated to the second,
 * id). quantidadeASincronizarECF counts the rows past the cursor, and getKitsParaSincronizacaoECF
 * fetches the next batch of up to ten rows in the same order. buscaKitPeloIds reloads chosen kits,
 * and marcaComoSincronizadoECF flags them with a native update.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.KitDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class KitDAOImpl<Pojo extends Kit> extends HibernateGenericDAO<Pojo, Long> implements KitDAO<Pojo>
{
	private static final long serialVersionUID = 1990557798132435299L;
	
	@Override
	public boolean isExisteItemPai(Item item)
	{
		// Projects only the id, so existence is checked without loading whole kits; one or many
		// matches both make the result true.
		List<Long> kit = this.criaCriterioItemPai(item).setProjection(Projections.property("id")).list();
		return !kit.isEmpty();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaKitPorItem(Item item)
	{
		// uniqueResult gives null when the parent item has no kit, and Hibernate throws if more
		// than one kit matches.
		return (Pojo) this.criaCriterioItemPai(item).uniqueResult();
	}
	
	@Override
	public Boolean itemPaiFazParteDosItens(Item item)
	{
		// True exactly when a kit of this parent has fazParteItensKit set.
		return !NullUtil.isEmpty(this.criaCriterioItemPai(item).add(Restrictions.eq("fazParteItensKit", true)).list());
	}
	
	/**
	 * Builds a fresh criteria on every call, so one caller's added restrictions or projections
	 * never reach another; item must be non-null because its id is read.
	 */
	private Criteria criaCriterioItemPai(Item item)
	{
		Criteria cri = this.criaCriterio();
		cri.add(Restrictions.eq("itemPai.id", item.getId()));
		
		return cri;
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Kit> getKitsParaSincronizacaoECF(Date version, Long ultimoIdSincronizado)
	{
		StringBuilder hql = new StringBuilder();
			hql.append("Select kit ");
			hql.append("From Kit as kit ");
			hql.append("Where kit.id is not null ");
			// Keyset condition: a kit is past the cursor if its version, truncated to the second,
			// is later, or equal with a higher id. For cursor (10:00:05, 42), id 43 at 10:00:05
			// qualifies, id 42 does not, and any kit at 10:00:06 does.
			hql.append("And ((date_trunc('second',kit.version) > :version) Or (date_trunc('second', kit.version) = :version) ");
			hql.append("And kit.id > :id) ");
			// Orders rows the same way as the keyset, so the version and id of the last row
			// returned can be fed back as the next cursor.
			hql.append("Order by date_trunc('second',kit.version) asc, kit.id asc ");
			hql.append("Limit 10");
		
		Query query = getSessao().createQuery(hql.toString());
			// setMaxResults caps each batch at ten rows.
			query.setParameter("version", version).setParameter("id", ultimoIdSincronizado).setMaxResults(10);
		
		// Keeps a kit unless both its id and its version, rebuilt from date and time parts, equal
		// the cursor's; NullUtil.longNotNull is applied to both ids before they are compared.
		List<Pojo> filtrados = CollectionUtil.filtra(new ArrayList<Pojo>(query.list()), new CollectionUtil.Filtro<Pojo>()
									 {

										@Override
										public boolean aceita(Pojo o)
										{
											Date pojoVersion = DateUtil.combinaDataHora(DateUtil.somenteData(o.getVersion()), DateUtil.somenteHora(o.getVersion()));
											Long pojoId = NullUtil.longNotNull(o.getId());
											
											Date dataHoraVersion = DateUtil.combinaDataHora(DateUtil.somenteData(version), DateUtil.somenteHora(version));
											Long ultimoId = NullUtil.longNotNull(ultimoIdSincronizado);
											
											return !pojoId.equals(ultimoId) || !pojoVersion.equals(dataHoraVersion);
										}
									 });
		
		// The cast through the raw List turns List<Pojo> into List<Kit>, which holds because Pojo
		// extends Kit.
		return (List<Kit>) (List) filtrados;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> buscaKitPeloIds(Long[] idsSincronizar)
	{
		Criteria criteria = this.criaCriterio().add(new AtsCriterionFactory().dentre("id", idsSincronizar).criterio())
												.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		
		return NullUtil.listNotNull(criteria.list());
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids)
	{
		// Null or empty input returns at once, because an empty IN list is not valid SQL.
		if(NullUtil.isEmpty(ids))
			return;
		
		// Native SQL update: kits already loaded in the session do not see the new sincronizadoECF
		// value.
		this.getSessao().createSQLQuery("UPDATE Kit SET sincronizadoECF = true \n" +
										" WHERE id in :ids                     \n").
										setParameterList("ids", ids).executeUpdate();
	}
	
	@Override
	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado)
	{
		StringBuilder hql = new StringBuilder();
			hql.append("Select Count(kit.id)                               ");
			hql.append("From Kit as kit                                    ");
			hql.append("Where kit.id is not null                           ");
			// Uses the same cursor condition as getKitsParaSincronizacaoECF, but with no ten-row
			// cap and no post-filter.
			hql.append("And ((date_trunc('second',kit.version) > :version) ");
			hql.append("Or (date_trunc('second', kit.version) = :version)  ");
			hql.append("And kit.id > :id)                                  ");
		
		Query query = getSessao().createQuery(hql.toString());
			query.setParameter("version", version).setParameter("id", ultimoIdSincronizado);
		
		// HQL count returns a Long, which is narrowed to int here.
		return (int) ((Long) query.uniqueResult()).longValue();
	}
}
