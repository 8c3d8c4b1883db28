/*
 * Registering, from the service order screen, a specific product (a part bought for an order): the
 * stored product is loaded with its prices, suppliers, units and branch complements so the popup can
 * copy them; saving includes a new product or changes the stored one through the product BO, in one
 * transaction, and the loaded product can be detached from the session so the popup edits a copy.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.ordemservico.facade.ItemEspecificoCadastroFacade;

/**
 * Fachada de cadastro de itens específicos da ordem de serviço.
 */
public class ItemEspecificoCadastroFacadeImpl extends FiltroPreservadoFacadeImpl implements ItemEspecificoCadastroFacade {

	private static final long serialVersionUID = -8004566373150302577L;

	private ProdutoBO<Produto> produtoBO;

	@Override
	public Produto carregarProduto(Produto produto) {
		try {
			Produto carregado = produto == null || produto.getId() == null ? produto : getProdutoBO().buscaPeloId(produto.getId());
			if (carregado != null) {
				PersistentUtil.inicializa(carregado.getPrecos());
				PersistentUtil.inicializa(carregado.getRelacionamentosFornecedores());
				PersistentUtil.inicializa(carregado.getUnidade());
				PersistentUtil.inicializa(carregado.getUnidadesSaida());
				PersistentUtil.inicializa(carregado.getComplementos());
				PersistentUtil.inicializa(carregado.getFornecedorPrincipal());
			}
			return carregado;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void inicializaParaExibicao(Produto produto) {
		try {
			getProdutoBO().inicializaParaExibicao(produto);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void salvaItemEspecifico(Produto produto) {
		try {
			if (produto.getId() == null) {
				getProdutoBO().inclui(produto);
			} else {
				getProdutoBO().altera(produto);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void desanexa(Produto produto) {
		getProdutoBO().desanexa(produto);
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

}
