/*
 * Purchase data of an item for the price and stock lookup: the quantity of the item in the open
 * purchase orders of each branch, read with one grouped query.
 */
package com.ats.basico.service.consulta.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.service.consulta.DadosCompraProdutoService;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class DadosCompraProdutoServiceImpl extends HibernateDaoSupport implements DadosCompraProdutoService {

	/**
	 * Pairs (branch id, quantity ordered) over the open orders of the item.
	 */
	@SuppressWarnings({"unchecked", "deprecation"})
	@Override
	public List<ChaveValor<Long, Double>> quantidadeOrdemCompraStatusAbertoPorFilial(Item item) {
		List<ChaveValor<Long, Double>> retorno = new ArrayList<ChaveValor<Long, Double>>();
		if (item == null || item.getId() == null) {
			return retorno;
		}
		List<Object[]> linhas = getSession().createQuery("SELECT oc.filial.id, SUM(ioc.quantidade) FROM ItemOrdemCompra ioc "
				+ "JOIN ioc.ordemCompra oc WHERE ioc.item.id = :item AND oc.statusOrdemCompra = :status GROUP BY oc.filial.id")
				.setParameter("item", item.getId())
				.setParameter("status", StatusOrdemCompra.EM_ABERTO)
				.list();
		for (Object[] linha : linhas) {
			retorno.add(new ChaveValorImpl<Long, Double>((Long) linha[0], linha[1] == null ? 0D : ((Number) linha[1]).doubleValue()));
		}
		return retorno;
	}

}
