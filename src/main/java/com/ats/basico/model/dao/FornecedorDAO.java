/*
 * Persistence contract for suppliers: the suppliers related to a set of items, and the suppliers
 * changed after a version for the e-commerce synchronization.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.magentosync.model.entity.FornecedorMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface FornecedorDAO<Pojo extends Fornecedor> extends PessoaDAO<Pojo> {

	/**
	 * Fornecedores principais ou relacionados aos itens dos ids informados.
	 */
	List<Pojo> buscaPorItens(Collection<Long> idsItens);

	Collection<FornecedorMagentoSync> listaFornecedoresSincronizacaoMagento(Date versao);

}
