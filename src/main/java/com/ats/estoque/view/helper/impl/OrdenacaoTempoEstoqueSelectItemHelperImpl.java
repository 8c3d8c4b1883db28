/*
 * Gives the OrdenacaoTempoEstoque enum class to EnumerationSelectItemHelper, which builds its
 * selectable items from it.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.filtro.enumeration.OrdenacaoTempoEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class OrdenacaoTempoEstoqueSelectItemHelperImpl extends EnumerationSelectItemHelper<OrdenacaoTempoEstoque> {

	public Class<OrdenacaoTempoEstoque> getEnum() {
		return OrdenacaoTempoEstoque.class;
	}

}
