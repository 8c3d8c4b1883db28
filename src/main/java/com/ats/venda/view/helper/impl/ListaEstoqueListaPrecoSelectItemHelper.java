/*
 * Binds the generic enumeration select-item helper to the ListaEstoqueListaPreco enum by returning
 * that enum's class from getEnum.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.ListaEstoqueListaPreco;

public class ListaEstoqueListaPrecoSelectItemHelper extends EnumerationSelectItemHelper<ListaEstoqueListaPreco> {

	@Override
	public Class<ListaEstoqueListaPreco> getEnum() {
		return ListaEstoqueListaPreco.class;
	}
	
}
