/*
 * Declares the lookups for ProdutoEcommerce records, from a Produto or from a ProdutoImagemFilter
 * yielding a FotoGrade, plus an explicit flush.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.bo.itemestoque.filtro.ProdutoImagemFilter;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.framework.model.bo.BO;

public interface ProdutoEcommerceBO<Pojo extends ProdutoEcommerce> extends BO<Pojo> {

    ProdutoEcommerce buscaProdutoEcommercePorProduto(Produto produto);

    void executaFlush();

    /**
     * Has the same signature as buscaImagem; only the name differs.
     */
    FotoGrade buscaFotoGrade(ProdutoImagemFilter filter);

    FotoGrade buscaImagem(ProdutoImagemFilter filter);
}
