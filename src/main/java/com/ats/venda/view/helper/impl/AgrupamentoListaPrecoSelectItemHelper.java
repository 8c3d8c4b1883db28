/*
 * Supplies the AgrupamentoListaPreco enum class to the generic enumeration select-item helper,
 * which builds the selectable options from it.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.AgrupamentoListaPreco;

public class AgrupamentoListaPrecoSelectItemHelper extends EnumerationSelectItemHelper<AgrupamentoListaPreco> {
	
	public Class<AgrupamentoListaPreco> getEnum() {
		return AgrupamentoListaPreco.class;
	}
}
