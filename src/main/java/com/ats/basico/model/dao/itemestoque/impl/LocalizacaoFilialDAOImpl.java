/*
 * Hibernate data access for a product's locations per branch. buscaParaExclusao lists the
 * product's principal locations except the ids given. possuiMovimentacoes uses the generic isUsed
 * check to see whether a location appears in stock movements. buscaPeloProdutoFilial builds a
 * label from the code and description of the principal location for a product in a branch.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.LocalizacaoFilialDAO;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.Collection;

import org.hibernate.FlushMode;
import org.hibernate.Query;

public class LocalizacaoFilialDAOImpl<Pojo extends LocalizacaoFilial> extends HibernateGenericDAO<Pojo,Long> implements LocalizacaoFilialDAO<Pojo>
{
	private static final long serialVersionUID = -1197821614701929255L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaParaExclusao(Long idProduto, Long[] idsLocalizacoes)
	{
		StringBuilder hql = new StringBuilder();

		hql.append("Select pojo From LocalizacaoFilial pojo ");
		hql.append("Where pojo.produto.id = :idProduto ");
		hql.append("And pojo.principal = true ");

		// The NOT IN clause and its parameter are added only for a non-empty array. With no ids,
		// every principal location of the product is returned; a null array throws here.
		if(idsLocalizacoes.length > 0)
		{
			hql.append("And pojo.id not in (:idsLocalizacoes) ");
		}

		Query query = this.getSessao().createQuery(hql.toString()).setParameter("idProduto", idProduto);
		if(idsLocalizacoes.length > 0) query.setParameterList("idsLocalizacoes", idsLocalizacoes);

		return query.list();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Boolean possuiMovimentacoes(Pojo pojo)
	{
	    return super.isUsed(pojo.getId(), "localizacaofilial", new String[]{"movimentoestoquelocalizacao"});
	}
	
	@Override
	public String buscaPeloProdutoFilial(Long idProduto, Long idFilial)
	{
	    StringBuilder hql = new StringBuilder();
	    
	    hql.append("Select concat(cast(loc.codigo as string), ' ', cast(loc.descricao as string)) ");
	    hql.append("From LocalizacaoFilial pojo ");
	    hql.append("Inner Join pojo.localizacao loc ");
	    hql.append("Where pojo.produto.id = :idProduto ");
	    hql.append("And pojo.filial.id = :idFilial ");
	    hql.append("And pojo.principal = true ");
	    
	    // MANUAL flush mode stops this read from flushing pending session changes first.
	    // setMaxResults(1) stops uniqueResult from failing when several principal rows match.
	    Object obj = this.getSessao().createQuery(hql.toString())
	            .setParameter("idProduto", idProduto)
	            .setParameter("idFilial", idFilial)
	            .setMaxResults(1)
	            .setFlushMode(FlushMode.MANUAL)
	            .uniqueResult();
	    
	    if(obj != null)
	    {
	        return (String) obj;
	    }
	    
	    // An empty string, not null, signals that no principal location was found.
	    return "";
	}

}
