/*
 * Search facade of the inactive products query: the products of the filter with no movement in
 * the period, each with its last order document and its last stock movement, as the products'
 * query lists them. The DAO is injected through a setter, and its getter throws
 * ConfigurationException when it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.dao.ProdutosInativosDAO;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

public class ProdutosInativosConsultaFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<ProdutosInativosConsulta, ProdutosInativosFilter> {

	private static final long serialVersionUID = 3321095517437300853L;

	private ProdutosInativosDAO<ProdutosInativosConsulta> produtosInativosDAO;

	@Override
	public Paginator<ProdutosInativosConsulta> listaDados(ProdutosInativosFilter filtro) {
		try {
			return PaginatorUtil.paginate(getProdutosInativosDAO().listaProdutosInativos(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public ProdutosInativosDAO<ProdutosInativosConsulta> getProdutosInativosDAO() {
		if (produtosInativosDAO == null) {
			throw new ConfigurationException("DAO dos produtos inativos não informado.");
		}
		return produtosInativosDAO;
	}

	public void setProdutosInativosDAO(ProdutosInativosDAO<ProdutosInativosConsulta> produtosInativosDAO) {
		this.produtosInativosDAO = produtosInativosDAO;
	}
}
