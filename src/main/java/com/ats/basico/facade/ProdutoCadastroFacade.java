/*
 * Registration facade for products: the complement of the logged branch, the filling of missing
 * complements and the check for stock movements.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProdutoCadastroFacade<Pojo extends Produto> extends ItemCadastroFacade<Pojo> {

	/** Complemento do produto para a filial logada. */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ComplementoProduto getComplementoFilialAtual(Pojo produto);

	/** Cria os complementos que faltam ao produto, um por filial. */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void completaComplementos(Pojo produto);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean existeMovimentoEstoque(Pojo produto);

}
