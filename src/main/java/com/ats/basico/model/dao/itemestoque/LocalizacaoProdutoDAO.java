/*
 * Declares data access for LocalizacaoProduto on the same DAO base, with one exclusion query
 * taking a product id and an array of ids.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface LocalizacaoProdutoDAO<Pojo extends LocalizacaoProduto> extends DAO<Pojo, Long> {

    public abstract Collection<Pojo> buscaParaExclusao(Long idProduto, Long[] idsListaAdicionais);

}
