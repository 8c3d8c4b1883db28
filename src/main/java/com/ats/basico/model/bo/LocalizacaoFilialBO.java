/*
 * Declares operations on per-branch product locations: syncing a product's collection, checking
 * for movements, and a lookup by product and id.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.bo.BO;

public interface LocalizacaoFilialBO<Pojo extends LocalizacaoFilial> extends BO<Pojo> {

	void atualizaColecaoLocalizacaoFilial(Produto produto);

	Boolean possuiMovimentacoes(Pojo pojo);

	String buscaPeloProdutoFilial(Long produtoId,Long id);

}
