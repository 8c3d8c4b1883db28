/*
 * Declares a separate contract for RelacionamentoFornecedor that does not extend DAO. saveOrUpdate
 * returns the Pojo, and the product lookup has the same parameters as
 * ItemDAO.buscaProdutoPeloCodigoItemFornecedor.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;

public interface RelacionamentoFornecedorDAO<Pojo extends RelacionamentoFornecedor> {

    Pojo saveOrUpdate(Pojo pojo);

    Produto buscaProdutoPeloCodigoItemFornecedor(String codigoItemFornecedor, Fornecedor fornecedor);

}
