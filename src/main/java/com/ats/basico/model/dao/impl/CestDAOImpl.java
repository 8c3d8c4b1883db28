/*
 * Data access for Cest records: a duplicate-code check, a usage check, lookup by code, and the ECF
 * sync steps of fetching changed rows, loading chosen ids and flagging them. Several queries set
 * FlushMode.MANUAL, so running them does not first flush pending session changes.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CestDAO;
import com.ats.basico.model.pojo.Cest;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Implementação do DAO para {@link Cest}
 */
public class CestDAOImpl<Pojo extends Cest>
		extends HibernateGenericDAO<Pojo, Long>
		implements CestDAO<Pojo> {

	private static final long serialVersionUID = -6075446873684980948L;

	@Override
	public boolean existeCodigoCestRepetido(Pojo pojo) {
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.diferenteOpcional("id", pojo.getId())
				.igual("codigo", pojo.getCodigo());

		Criteria criteria = getSession().createCriteria(getPersistentClass());
		// Fetching a single id is enough to decide existence. Manual flush keeps the pojo under
		// validation from being written before the check.
		criteria.setProjection(Projections.property("id")).setMaxResults(1).setFlushMode(FlushMode.MANUAL).add(crits.criterio());

		return !NullUtil.isEmpty(criteria.list());
	}

    @Override
    public boolean cestJaUtilizado(Pojo pojo) {
        String[] atributos = {
                "produto",
                "itemnota",
                "complemento",
                "dadooriginalitemnota"
        };
        // Delegates to the base isUsed with the pojo's id, the property name cest and the listed
        // names.
        return super.isUsed(pojo.getId(), "cest", atributos);
    }

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		Criteria criteria = criaCriterio()
				.add(Restrictions.eq("codigo", codigo))
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		// Returns null when no row has the code.
		return (Pojo) criteria.uniqueResult();
	}

	@Override
	public List<Pojo> getCESTParaSincronizacaoECF(Date version,	Long ultimoIdSincronizado) {
		// Versions are cut to whole seconds and compared as a (version, id) pair. With checkpoint
		// T and id 40: a row at T+0.7s with id 41 is returned, one at T+0.7s with id 30 is not,
		// and any row from T+1s on is returned whatever its id. date_trunc is the database's own
		// function.
		StringBuilder hql = new StringBuilder()
				.append("Select classe ")
		        .append("From Cest as classe ")
	            .append("Where classe.id is not null ")
	    		.append("And ((date_trunc('second',classe.version) > :version) Or (date_trunc('second', classe.version) = :version And classe.id > :id )) ")
	    		.append("Order by date_trunc('second',classe.version) asc, classe.id asc ");

	    Query query = getSession().createQuery(hql.toString());

	    query.setParameter("version", version);
	    query.setParameter("id", ultimoIdSincronizado);

	    return NullUtil.listNotNull(query.list());
	}

	@Override
	public List<Pojo> buscaCESTPeloIds(Long[] idsSincronizar) {
		final Criteria criteria = criaCriterio()
                .add((new AtsCriterionFactory().dentre("id", idsSincronizar)).criterio())
                .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return NullUtil.listNotNull(criteria.list());
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {

        if (NullUtil.isEmpty(ids)) {
            return;
        }

        final Query query = getSessao()
                .createQuery("UPDATE Cest "
                		+ "SET sincronizadoECF = :sincronizadoECF  WHERE id in :ids                                  ");

        query.setParameter("sincronizadoECF", true);
        query.setParameterList("ids", ids);

        // The bulk update goes straight to the database, so Cest instances already loaded in the
        // session keep their old flag.
        query.executeUpdate();
	}


	@Override
	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado) {
		// Counts the rows getCESTParaSincronizacaoECF would list from the same (version, id) cursor.
		Query query = getSession().createQuery("Select Count(classe.id) From Cest as classe "
				+ "Where classe.id is not null "
				+ "And ((date_trunc('second',classe.version) > :version) Or (date_trunc('second', classe.version) = :version And classe.id > :id )) ");
		query.setParameter("version", version);
		query.setParameter("id", ultimoIdSincronizado);
		return NullUtil.longNotNull((Long) query.uniqueResult()).intValue();
	}
}
