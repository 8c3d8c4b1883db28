/*
 * Business object for suppliers: suppliers of a set of items and the e-commerce
 * synchronization.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.magentosync.model.entity.FornecedorMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface FornecedorBO<Pojo extends Fornecedor> extends PessoaBO<Pojo> {

	/** Fornecedores relacionados a algum dos itens informados. */
	List<Pojo> buscaPorProduto(List<Item> itens);

	Collection<FornecedorMagentoSync> listaFornecedoresSincronizacaoMagento(Date versao);

}
