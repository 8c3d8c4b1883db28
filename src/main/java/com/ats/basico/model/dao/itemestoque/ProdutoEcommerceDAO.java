/*
 * Declares data access for ProdutoEcommerce on the same DAO base. It finds the record for a
 * Produto and a FotoGrade from a ProdutoImagemFilter, and that filter comes from the bo package
 * rather than pojo.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.bo.itemestoque.filtro.ProdutoImagemFilter;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.framework.model.dao.DAO;

public interface ProdutoEcommerceDAO<Pojo extends ProdutoEcommerce> extends DAO<Pojo, Long> {

    ProdutoEcommerce buscaProdutoEcommercePorProduto(final Produto produto);

    FotoGrade buscaFotoGrade(ProdutoImagemFilter filtro);

}
