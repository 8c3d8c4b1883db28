/*
 * Hibernate data access that lists a product's locations, leaving out the ids given, so the
 * remaining ones can be removed.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.LocalizacaoProdutoDAO;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.Collection;

import org.hibernate.Query;

public class LocalizacaoProdutoDAOImpl<Pojo extends LocalizacaoProduto> extends HibernateGenericDAO<Pojo,Long> implements LocalizacaoProdutoDAO<Pojo>
{
	private static final long serialVersionUID = -1934986392786291009L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaParaExclusao(Long idProduto, Long[] idsLocalizacoes)
	{
		StringBuilder hql = new StringBuilder();
			hql.append("Select pojo From LocalizacaoProduto pojo ");
			hql.append("Where pojo.produto.id = :idProduto ");

		// With an empty array no exclusion is applied and every location of the product comes
		// back; a null array throws.
		if(idsLocalizacoes.length > 0)
		{
			hql.append("And pojo.id not in (:idsLocalizacoes) ");
		}

		Query query = this.getSessao().createQuery(hql.toString()).setParameter("idProduto", idProduto);
		if(idsLocalizacoes.length > 0) query.setParameterList("idsLocalizacoes", idsLocalizacoes);

		return query.list();
	}

}
