/*
 * Data access for e-commerce sections: lookup by code, the checks of a repeated name and of a
 * repeated order, the highest order among the active sections, and the sections changed after a
 * version, read as SecaoMagentoSync rows.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.SecaoDAO;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.magentosync.model.entity.SecaoMagentoSync;

import java.util.Collection;
import java.util.Date;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class SecaoDAOImpl<Pojo extends Secao> extends HibernateGenericDAO<Pojo, Long> implements SecaoDAO<Pojo> {

	private static final long serialVersionUID = -4198309861543180527L;

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return CollectionUtil.primeiro(listaPorCampo("codigo", codigo));
	}

	@Override
	public boolean isDescricaoSecaoRepetida(Pojo secao) {
		return verificaExistencia(new AtsCriterionFactory().igual("nome", secao.getNome()).diferenteOpcional("id", secao.getId()).criterios());
	}

	@Override
	public boolean isOrdemSecaoRepetida(Pojo secao) {
		return verificaExistencia(new AtsCriterionFactory().igual("ordem", secao.getOrdem()).diferenteOpcional("id", secao.getId()).criterios());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<SecaoMagentoSync> listaSecaoSincronizacaoMagento(Date version) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT s.codigo as idSecaoResulth, s.nome as descricao, s.version as version, s.ativo as ativo, s.ordem as ordem ")
				.append("FROM Secao s ");
		if (version != null) {
			hql.append("WHERE s.version > :versao ");
		}
		hql.append("ORDER BY s.version ASC");
		Query query = getSessao().createQuery(hql.toString());
		if (version != null) {
			query.setTimestamp("versao", version);
		}
		// The aliases in the select must match the property names of SecaoMagentoSync.
		return query.setResultTransformer(new AliasToBeanResultTransformer(SecaoMagentoSync.class)).list();
	}

	/**
	 * The highest order among the active sections, 0 when there is none.
	 */
	@Override
	public Integer countMaxSecoesAtivas() {
		Integer maximo = (Integer) criaCriterio().add(Restrictions.eq("ativo", true)).setProjection(Projections.max("ordem")).uniqueResult();
		return maximo == null ? 0 : maximo;
	}

}
