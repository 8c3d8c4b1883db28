/*
 * Stock checks made by the product registration before a change that movements would
 * invalidate.
 */
package com.ats.basico.service.validation;

import com.ats.basico.model.pojo.itemestoque.Produto;

public interface ProdutoEstoqueService {

	boolean existeMovimentoParaProduto(Produto produto);

}
