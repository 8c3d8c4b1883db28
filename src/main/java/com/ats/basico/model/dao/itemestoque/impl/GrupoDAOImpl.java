/*
 * Hibernate data access for Grupo records. Usage checks against Item and SubGrupo decide whether a
 * group is referenced. Lookups return active groups as entities or as GrupoAuxiliar rows, or find
 * one by codigo or codigoOficial. A version-based feed of GrupoMagentoSync rows supports
 * incremental sync. A native query rebuilds groups that have no active CategoriaEcommerce, with
 * their subgroups, by folding result rows into a shared map inside the result transformer.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.GrupoDAO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GrupoAuxiliar;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.magentosync.model.entity.GrupoMagentoSync;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

public class GrupoDAOImpl<Pojo extends Grupo> extends HibernateGenericDAO<Pojo, Long> implements GrupoDAO<Pojo> {

	private static final long serialVersionUID = -468126916401902235L;

	@Override
	public Boolean verificaUtilizacaoNoItem(Pojo pojo) {
		// Projects only the ids of Items joined to their grupo, filtered by the pojo's id, and any
		// returned row makes the answer true. Under manual flush mode, unflushed session changes
		// are not seen by this query.
		Criteria criteria = getSession().createCriteria(Item.class, "item");
		criteria.setProjection(Projections.property("item.id"));
		criteria.createAlias("item.grupo", "grupo");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("grupo.id", pojo.getId()));
		if (criteria.list().size() > 0 && !criteria.list().isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public Boolean verificaUtilizacaoNoSubgrupo(Pojo pojo) {
		// The same check against the SubGrupo rows that reference the group.
		Criteria criteria = getSession().createCriteria(SubGrupo.class, "SubGrupo");
		criteria.setProjection(Projections.property("SubGrupo.id"));
		criteria.createAlias("SubGrupo.grupo", "grupo");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("grupo.id", pojo.getId()));
		if (criteria.list().size() > 0 && !criteria.list().isEmpty()) {
			return true;
		}
		return false;
	}
	

    @SuppressWarnings("unchecked")
    @Override
    public Collection<GrupoAuxiliar> listaGruposAtivosSelectItem() {
	
	// The aliases nome and codigo must match GrupoAuxiliar property names for
	// AliasToBeanResultTransformer to fill them.
	StringBuilder hql = new StringBuilder()
		.append("Select g.nome as nome, g.codigo as codigo ")
		.append("From Grupo g ")
		.append("Where g.id is not null ")
		.append("And g.ativo = true ")
		;
	

	return getSessao().createQuery(hql.toString()).setResultTransformer(new AliasToBeanResultTransformer(GrupoAuxiliar.class)).list();

    }
    
    
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Grupo> listaGruposAtivos(){
		   AtsCriterionFactory criteria = new AtsCriterionFactory()
           .naoNulo("id").igual("ativo", true);
		return (Collection<Grupo>) listaPorCriterio(criteria.criterios());
	}
	
	@Override
	public Grupo buscaPeloCodigo(String codigoGrupo) {
		// uniqueResult returns null when no active group has this codigo and throws when more than
		// one does; inactive groups are never returned.
		AtsCriterionFactory criteria = new AtsCriterionFactory().igual("ativo", true).igual("codigo", codigoGrupo);
		Criteria crit = criaCriterio();
		criteria.preenche(crit);
		return (Grupo) crit.uniqueResult();
	}
	
	@Override
	public Grupo buscaPeloCodigoOficial(String codigoGrupo) {
		// Same as buscaPeloCodigo but matches codigoOficial, with the same null and
		// multiple-result behaviour.
		AtsCriterionFactory criteria = new AtsCriterionFactory().igual("ativo", true).igual("codigoOficial", codigoGrupo);
		Criteria crit = criaCriterio();
		criteria.preenche(crit);
		return (Grupo) crit.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<GrupoMagentoSync> listaGruposSincronizacaoMagento(Date lastVersion) {
		// WHERE 1=1 lets the version filter be appended with AND, and each fragment ends in tabs
		// so the clauses stay separated. Inactive groups are not filtered out: their ativo value
		// is returned, with the other aliases mapped onto GrupoMagentoSync properties.
		StringBuilder hql = new StringBuilder()
			.append("SELECT g.codigo as codigoGrupoResulth, g.nome as descricao, g.version as version, \t")
			.append("g.ativo as ativo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
			.append("FROM \tGrupo g\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
			.append("WHERE \t1=1\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		// With lastVersion, only groups whose version is later are returned; without it, every
		// group is. Both branches order by version ascending.
		if (lastVersion != null) {
			hql	.append("AND g.version > ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("ORDER BY g.version\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			
			return getSessao().createQuery(hql.toString())
					.setTimestamp(0, lastVersion)
					.setResultTransformer(new AliasToBeanResultTransformer(GrupoMagentoSync.class))
					.list();
		}else{
			hql.append("ORDER BY g.version\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			return getSessao().createQuery(hql.toString()).setResultTransformer(new AliasToBeanResultTransformer(GrupoMagentoSync.class)).list();
		}
	}
	
	@Override
    @SuppressWarnings("unchecked")
	public Collection<Grupo> buscaNaoCategorizados() {
		// Native SQL. The inner join keeps only groups with at least one SubGrupo, and the NOT IN
		// drops any group referenced by an active CategoriaEcommerce row.
		StringBuilder sql = new StringBuilder()
			.append("SELECT\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\tg.id,\t\t\t\t\t\t\t\t\t\t\n")
			.append("\tg.version,\t\t\t\t\t\t\t\t\t\n")
			.append("\tg.ativo,\t\t\t\t\t\t\t\t\t\n")
			.append("\tg.nome,\t\t\t\t\t\t\t\t\t\t\n")
			.append("\tg.codigo,\t\t\t\t\t\t\t\t\t\n")
			.append("\tsg.id as subGrupo_id,\t\t\t\t\t\t\n")
			.append("\tsg.nome as subGrupo_nome\t\t\t\t\t\n")
			.append("FROM Grupo g\t\t\t\t\t\t\t\t\t\n")
			.append("\tinner join SubGrupo sg\t\t\t\t\t\t\n")
			.append("\ton sg.grupo_id = g.id\t\t\t\t\t\t\n")
			.append("WHERE g.id not in (                          \t\n") 
			.append("\tselect distinct grupo_id                  \t\n") 
			.append("\tfrom CategoriaEcommerce                   \t\n") 
			.append("\twhere  grupo_id is not null               \t\n")
			.append("\tand ativo = true                          \t\n") 
			.append(")\t\t\t\t\t\t\t\t\t\t\t\t\n")
		;
		
		// Keyed by codigo, so all rows of a group collapse into one Grupo. HashMap gives no order
		// among groups, while LinkedHashSet keeps subgroups in row order.
		final Map<String, Grupo> grupos = new HashMap<String, Grupo>();
		
		// Agrupa os subgrupos de cada linha no grupo correspondente ao código
		getSessao()
			.createSQLQuery(sql.toString())
			.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 6473653441629085525L;
				
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					
					String codigo = (String) tuple[4];
					Grupo grupo;
					
					if (!grupos.containsKey(codigo)) {
						grupo = new Grupo();
						// The id columns are cast to BigInteger before longValue. The group's
						// fields come from the first row seen for that codigo.
						grupo.setId(((BigInteger)tuple[0]).longValue());
						grupo.setVersion((Date)tuple[1]);
						grupo.setAtivo((Boolean)tuple[2]);
						grupo.setNome((String)tuple[3]);
						grupo.setCodigo(codigo);
						grupo.setSubGrupos(new LinkedHashSet<SubGrupo>());
						
						SubGrupo subGrupo = new SubGrupo();
						subGrupo.setId(((BigInteger)tuple[5]).longValue());
						subGrupo.setNome((String)tuple[6]);
						
						grupo.getSubGrupos().add(subGrupo);
						grupos.put(codigo, grupo);
					} else {
						grupo = grupos.get(codigo);
						
						SubGrupo subGrupo = new SubGrupo();
						subGrupo.setId(((BigInteger)tuple[5]).longValue());
						subGrupo.setNome((String)tuple[6]);
						
						grupo.getSubGrupos().add(subGrupo);
					}
					
					return grupo;
				}
			}).list();
		
		// The list returned by list() is ignored, and the map filled by the transformer is the
		// result. Example: rows (A, sub 1), (A, sub 2), (B, sub 3) give two Grupo objects, A with
		// two subgroups and B with one.
		return grupos.values();
	}
	
}
