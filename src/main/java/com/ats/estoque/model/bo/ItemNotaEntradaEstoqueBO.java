/*
 * Stock entries made by incoming fiscal documents.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.framework.model.bo.BO;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adds to the generic BO only a lookup by a field name and a value.
 */
public interface ItemNotaEntradaEstoqueBO<Pojo extends ItemNotaEntradaEstoque> extends BO<Pojo> {

	/**
	 * Read-only with SUPPORTS propagation: it joins a transaction already open and otherwise runs
	 * without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaPorCampo(String campo, Object valor);

}
