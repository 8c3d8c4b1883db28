/*
 * Popup contract for adding a specific product to a service order. exibir and salvar return String
 * outcomes, and the two void methods adjust the product's tax and its sale price between those
 * calls.
 */
package com.ats.ordemservico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.view.helper.PopupHelper;

public abstract interface InclusaoItemEspecificoOSHelper extends PopupHelper {

	/**
	 * Passa a referencia para o help do pojo associado
	 * 
	 * @param produto
	 * @return
	 */
	public abstract String exibir(Produto produto);

	/**
	 * Atualiza o imposto por cf do produto
	 *
	 * @param produto
	 */
	public abstract void	atualizaImpostoPorCFProduto(Produto produto);

	/**
	 * Valida se os campos de descricao e o preco sao validos pelas associacoes
	 * entre os beans
	 * 
	 * @return
	 */
	public abstract String salvar();

	/**
	 * Atualiza o preco de vendas
	 *
	 * @param preco
	 */
	public abstract void	atualizaPrecoVenda(Double preco);
}
