/*
 * Persistence contract for the units of a stock item: whether a unit was already used, whether
 * another unit holds the same reference, and the default unit of an item.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.dao.DAO;

public interface UnidadeItemDAO<Pojo extends UnidadeItem> extends DAO<Pojo, Long> {

	/**
	 * Verifica se a unidade já foi referenciada em alguma movimentação.
	 */
	public boolean existeMovimentoUnidadeItem(Pojo unidadeItem);

	/**
	 * Verifica se outra unidade de item já possui a mesma referência.
	 */
	public boolean existeReferenciaUnidadeItem(Pojo unidadeItem);

	/**
	 * @return a unidade padrão do item informado.
	 */
	public Pojo buscaUnidadeItem(Long idItem);
}
