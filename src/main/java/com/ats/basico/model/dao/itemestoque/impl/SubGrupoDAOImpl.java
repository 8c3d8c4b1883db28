/*
 * Hibernate DAO for SubGrupo that lists subgroups by group: by group id plus a name prefix, by a
 * group code or by a set of group codes. It also lists them by whether a GrupoProduto or a
 * GrupoMaterial holds them. It checks whether any Item uses a subgroup. It exports subgroups
 * changed after a version timestamp as SubGrupoMagentoSync objects, each carrying a
 * GrupoMagentoSync built from the same row.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.SubGrupoDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.magentosync.model.entity.GrupoMagentoSync;
import com.ats.magentosync.model.entity.SubGrupoMagentoSync;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class SubGrupoDAOImpl<Pojo extends SubGrupo> extends HibernateGenericDAO<Pojo, Long> implements
		SubGrupoDAO<Pojo> {
	
	private static final long serialVersionUID = -8696139556895986951L;

	@Override
	public Collection<Pojo> listaPorSemelhanca(Long idGrupo, String nome) {
		// ilike with nome + "%" is a case-insensitive prefix match, so "cam" matches "Camisa". A
		// null nome becomes the text "null%".
		Criterion[] crits= {
				Restrictions.eq("grupo.id", idGrupo),
				Restrictions.ilike("nome", nome + "%")
		};
		return listaPorCriterio(crits);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaPorCodigoGrupo(String codigo) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "SubGrupo");
		criteria.createAlias("grupo", "grupo");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("grupo.codigo", codigo))
				.addOrder(Order.asc("nome"));
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaSubgrupoProduto() {
		// Selecting through GrupoProduto.subGrupos returns only subgroups held by some
		// GrupoProduto; one held by several of them appears once per holder.
		return query("select sg \n" + 
		 "from GrupoProduto gp \n" + 
		 "inner join gp.subGrupos sg \n" );
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaSubgrupoMaterial() {
		// Same as listaSubgrupoProduto, but through GrupoMaterial.subGrupos.
		return query("select sg \n" + 
		 "from GrupoMaterial gm \n" + 
		 "inner join gm.subGrupos sg \n" );
	}

	@Override
	public Boolean verificaUtilizacaoNoItem(Pojo pojo) {
		Criteria criteria = this.getSession().createCriteria(Item.class, "item");
		// Only item ids are projected, so the check needs no full Item entities; any matching item
		// makes the result true.
		criteria.setProjection(Projections.property("item.id"));
		criteria.createAlias("item.subGrupo", "subGrupo");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("subGrupo.id",pojo.getId()));
		
		@SuppressWarnings("rawtypes")
		List criteriaList = criteria.list();
		if(criteriaList.size() > 0 && !criteriaList.isEmpty()){
			return true;
		}
		return false;
	}

	@Override
	public Collection<Pojo> listaSubGrupoPorGrupos(Set<String> codigos) {
		StringBuilder hqlString = new StringBuilder();
		// The tab characters only separate tokens in the HQL text.
		hqlString.append("SELECT sub FROM SubGrupo sub\t");
		hqlString.append("\tJOIN sub.grupo gru        \t");
		
		AtsHqlBuilder hql = new AtsHqlBuilder();
		// AtsHqlBuilder produces the condition text through toHQL and the values through
		// getParams; each value is bound below as a named parameter.
		hql.dentre("gru.codigo", codigos);
		
		hqlString.append(" WHERE ").append(hql.toHQL());
		Query query = getSession().createQuery(hqlString.toString());
		
		Map<String, Object> params = hql.getParams();
		if(params != null) {
			for(Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		@SuppressWarnings("unchecked")
		Collection<Pojo> retorno = query.list();
		
		return retorno;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<SubGrupoMagentoSync> listaSubGruposSincronizacaoMagento(final Date lastVersion) {
		// Only subgroups whose version is strictly after lastVersion are returned, ordered by
		// version ascending so the newest comes last. Distinct drops repeated tuples.
		List<SubGrupoMagentoSync> subgrupos = getSession().createCriteria(SubGrupo.class, "sg")
				.createAlias("sg.grupo", "g")
				.setProjection(Projections.distinct(
						Projections.projectionList()
							.add(Projections.property("sg.codigo"))
							.add(Projections.property("sg.nome"))
							.add(Projections.property("sg.version"))
							.add(Projections.property("sg.ativo"))
							.add(Projections.property("g.codigo"))
							.add(Projections.property("g.nome"))
							.add(Projections.property("g.version"))
							.add(Projections.property("g.ativo"))
						)
				)
				.add(Restrictions.gt("sg.version", lastVersion))
				.addOrder(Order.asc("sg.version"))
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						SubGrupoMagentoSync subGrupoMagentoSync = new SubGrupoMagentoSync();
						GrupoMagentoSync grupoMagentoSync = new GrupoMagentoSync();
						
						subGrupoMagentoSync.setCodigoSubGrupoResulth((String)tuple[0]);
						subGrupoMagentoSync.setDescricao((String)tuple[1]);
						subGrupoMagentoSync.setVersion(new Date(((Timestamp)tuple[2]).getTime()));
						subGrupoMagentoSync.setAtivo((Boolean)tuple[3]);
						
						grupoMagentoSync.setCodigoGrupoResulth((String)tuple[4]);
						grupoMagentoSync.setDescricao((String)tuple[5]);
						grupoMagentoSync.setVersion(new Date(((Timestamp)tuple[6]).getTime()));
						grupoMagentoSync.setAtivo((Boolean)tuple[7]);
						
						// A new GrupoMagentoSync is built for every row, so subgroups of the same
						// group never share a group instance.
						subGrupoMagentoSync.setGrupo(grupoMagentoSync);
						return subGrupoMagentoSync;
						}
				})
				.setFlushMode(FlushMode.MANUAL)
				.list();
		
		return subgrupos;
	}
}
