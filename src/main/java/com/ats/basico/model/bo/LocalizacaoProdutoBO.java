/*
 * Adds to the generic BO one operation that updates a product's location collection.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.bo.BO;

public interface LocalizacaoProdutoBO<Pojo extends LocalizacaoProduto> extends BO<Pojo> {

	void atualizaColecaoLocalizacao(Produto produto);

}
