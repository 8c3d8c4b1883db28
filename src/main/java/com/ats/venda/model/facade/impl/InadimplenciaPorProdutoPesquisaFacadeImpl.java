/*
 * Search facade of the default per product query: the products sold in the filter's branches and
 * period with their share of what those sales left to receive and of what of it is overdue, as the
 * orders' DAO lists them. The DAO is injected through a setter, and its getter throws
 * ConfigurationException when it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;

public class InadimplenciaPorProdutoPesquisaFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<InadimplenciaPorProduto, InadimplenciaPorProdutoRelatorioFilter> {

	private static final long serialVersionUID = -2671950418733390118L;

	private DoctoPedidoDevolucaoDAO<DoctoPedidoDevolucao> doctoPedidoDevolucaoDAO;

	@Override
	public Paginator<InadimplenciaPorProduto> listaDados(InadimplenciaPorProdutoRelatorioFilter filtro) {
		try {
			return PaginatorUtil.paginate(getDoctoPedidoDevolucaoDAO().listaInadimplenciaPorProduto(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public DoctoPedidoDevolucaoDAO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoDAO() {
		if (doctoPedidoDevolucaoDAO == null) {
			throw new ConfigurationException("DAO dos pedidos não informado.");
		}
		return doctoPedidoDevolucaoDAO;
	}

	public void setDoctoPedidoDevolucaoDAO(DoctoPedidoDevolucaoDAO<DoctoPedidoDevolucao> doctoPedidoDevolucaoDAO) {
		this.doctoPedidoDevolucaoDAO = doctoPedidoDevolucaoDAO;
	}
}
