/*
 * Stock checks of a product for its registration screen: whether the product already has stock
 * movements, through ProdutoBO.
 */
package com.ats.basico.service.validation.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.service.validation.ProdutoEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

/**
 * Answers whether a product already has stock movements by asking ProdutoBO. The BO must be set
 * through setProdutoBO before a saved product is checked, because getProdutoBO throws
 * ConfigurationException while the field is null.
 */
public class ProdutoEstoqueServiceImpl implements ProdutoEstoqueService, Serializable {

	private static final long serialVersionUID = -7415893124905317326L;

	private ProdutoBO<Produto> produtoBO;

	@Override
	public boolean existeMovimentoParaProduto(Produto produto) {
		// A null product, or one without an id, gives false without calling the BO. Only saved
		// products reach the BO, so an unset BO fails only for them.
		return produto != null && produto.getId() != null && NullUtil.booleanNotNull(getProdutoBO().existeMovimentoEstoque(produto));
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
