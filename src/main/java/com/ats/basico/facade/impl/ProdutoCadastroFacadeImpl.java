/*
 * Registration facade over products, on top of the item facade: the complement of the logged
 * branch, the completion of the missing complements and whether the product has stock movements,
 * through ProdutoBO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.util.NullUtil;

public class ProdutoCadastroFacadeImpl<Pojo extends Produto> extends ItemCadastroFacadeImpl<Pojo> implements ProdutoCadastroFacade<Pojo> {

	private static final long serialVersionUID = -6632651807411950268L;

	@Override
	public ComplementoProduto getComplementoFilialAtual(Pojo produto) {
		return getProdutoBO().getComplementoFilialAtual(produto);
	}

	@Override
	public void completaComplementos(Pojo produto) {
		getProdutoBO().completaComplementos(produto);
	}

	@Override
	public boolean existeMovimentoEstoque(Pojo produto) {
		return produto != null && produto.getId() != null && NullUtil.booleanNotNull(getProdutoBO().existeMovimentoEstoque(produto));
	}

	@SuppressWarnings("unchecked")
	private ProdutoBO<Pojo> getProdutoBO() {
		// The generic BO must be a ProdutoBO.
		return (ProdutoBO<Pojo>) getBo();
	}

}
