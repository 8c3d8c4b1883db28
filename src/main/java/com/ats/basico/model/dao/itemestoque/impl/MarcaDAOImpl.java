/*
 * Data access for brands: whether a brand is used by an item, the active brands in the order of
 * their names, and the brands changed after a version for the e-commerce synchronization, read as
 * MarcaMagentoSync rows.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.MarcaDAO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.magentosync.model.entity.MarcaMagentoSync;

import java.util.Collection;
import java.util.Date;

import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class MarcaDAOImpl<Pojo extends Marca> extends HibernateGenericDAO<Pojo, Long> implements MarcaDAO<Pojo> {

	private static final long serialVersionUID = -1753043117608101658L;

	@Override
	public boolean isUtilizada(final Pojo marca) {
		return isUsed(marca.getId(), "marca", new String[] {"item"});
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaAtivas() {
		return criaCriterio().add(Restrictions.eq("ativo", true)).addOrder(Order.asc("nome")).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<MarcaMagentoSync> listaMarcaSincronizacaoMagento(final Date versao) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT m.codigo as idMarcaResulth, m.nome as descricao, m.ativo as ativo, m.version as version ")
				.append("FROM Marca m ");
		if (versao != null) {
			hql.append("WHERE m.version > :versao ");
		}
		hql.append("ORDER BY m.version ASC");
		Query query = getSessao().createQuery(hql.toString());
		if (versao != null) {
			query.setTimestamp("versao", versao);
		}
		// The aliases in the select must match the property names of MarcaMagentoSync.
		return query.setResultTransformer(new AliasToBeanResultTransformer(MarcaMagentoSync.class)).list();
	}

}
