/*
 * Declares data access for LocalizacaoFilial on the same DAO base. It adds an exclusion query
 * taking a product id and an id array, a movement check, and a String read by product and Filial
 * ids.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface LocalizacaoFilialDAO<Pojo extends LocalizacaoFilial> extends DAO<Pojo, Long> {

    public abstract Collection<Pojo> buscaParaExclusao(Long idProdutoAtual, Long[] idsListaLocalizacoes);

    public abstract Boolean possuiMovimentacoes(final Pojo localizacaoFilial);

    String buscaPeloProdutoFilial(Long idProduto, Long idFilial);

}
