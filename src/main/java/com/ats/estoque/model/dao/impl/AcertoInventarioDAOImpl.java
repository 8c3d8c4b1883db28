/*
 * Hibernate data access of the stock adjustments from inventory counts.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.estoque.model.dao.AcertoInventarioDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AcertoInventarioDAOImpl<Pojo extends AcertoInventario> extends HibernateGenericDAO<Pojo, Long> implements AcertoInventarioDAO<Pojo> {

	private static final long serialVersionUID = 322830224120750538L;

	@Override
	@SuppressWarnings("unchecked")
	public List<Item> listaItensComPartes(Collection<ParteProduto> partes) {
		// A null or empty collection, as NullUtil.isEmpty judges it, returns a new empty list and
		// never reaches the session, so the query below never sees an empty "in" list.
		if (NullUtil.isEmpty(partes)) {
			return new ArrayList<Item>();
		}
		// An item matches when one of its additional-data entries has a part relation whose part
		// is in the given list. "distinct" returns each item once even when several of its parts
		// match.
		return getSessao().createQuery("select distinct item from Item item, DadosAdicionaisEletromoveis dados join dados.relacoesPartesProdutos rel"
				+ " where dados in elements(item.dadosAdicionais.dados) and rel.parteProduto in (:partes)")
				.setParameterList("partes", partes).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<AcertoEstoque> listaAcertosEstoque(AcertoInventario acerto) {
		// A null adjustment or one with no id cannot be referenced by stored stock adjustments, so
		// no query is run and the caller gets a new empty list.
		if (acerto == null || acerto.getId() == null) {
			return new ArrayList<AcertoEstoque>();
		}
		// The stock adjustments come back in ascending id order.
		return getSessao().createQuery("from AcertoEstoque a where a.acertoInventario = :acerto order by a.id")
				.setParameter("acerto", acerto).list();
	}

	@Override
	public long contaAcertosEstoque(AcertoInventario acerto) {
		if (acerto == null || acerto.getId() == null) {
			return 0L;
		}
		Number total = (Number) getSessao().createQuery("select count(a.id) from AcertoEstoque a where a.acertoInventario = :acerto")
				.setParameter("acerto", acerto).uniqueResult();
		// A null count is read as zero, so the method returns 0 rather than failing.
		return total == null ? 0L : total.longValue();
	}

	@Override
	public Long idMovimento(AcertoEstoque acertoEstoque) {
		// When the adjustment is linked to several movements, max picks the highest movement id. A
		// null result from the aggregate, which happens when no link exists, is returned as null
		// rather than zero.
		Number id = (Number) getSessao().createQuery("select max(r.movimentoEstoque.id) from AcertoEstoqueMovimento r where r.acerto = :acerto")
				.setParameter("acerto", acertoEstoque).uniqueResult();
		return id == null ? null : id.longValue();
	}

}
