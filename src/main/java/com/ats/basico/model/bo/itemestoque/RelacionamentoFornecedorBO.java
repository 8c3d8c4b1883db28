/*
 * Declares persistence operations for supplier relationships and a product lookup by supplier item
 * code.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.model.bo.BO;

public interface RelacionamentoFornecedorBO<Pojo extends RelacionamentoFornecedor> extends BO<Pojo> {
    /**
     * merge returns nothing, while saveOrUpdate returns a Pojo.
     */
    void merge(Pojo model);

    Pojo saveOrUpdate(Pojo model);

    /**
     * Has the same signature as ItemBO.buscaProdutoPeloCodigoItemFornecedor.
     */
    Produto buscaProdutoPeloCodigoItemFornecedor(String codigoItemFornecedor, Fornecedor fornecedor);
}
