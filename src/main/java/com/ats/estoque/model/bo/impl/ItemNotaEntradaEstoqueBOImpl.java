/*
 * Business object of the stock entries of incoming fiscal documents.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.framework.model.bo.impl.GenericBO;

public class ItemNotaEntradaEstoqueBOImpl<Pojo extends ItemNotaEntradaEstoque> extends GenericBO<Pojo, Long> implements ItemNotaEntradaEstoqueBO<Pojo> {

	private static final long serialVersionUID = 1095304647571546474L;


}
