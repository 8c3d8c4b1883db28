/*
 * Gives the PeriodoPosicaoEstoque enum class to EnumerationSelectItemHelper, which builds its
 * selectable items from it.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class PeriodoPosicaoEstoqueSelectItemHelper extends EnumerationSelectItemHelper<PeriodoPosicaoEstoque> {

	public Class<PeriodoPosicaoEstoque> getEnum() {
		return PeriodoPosicaoEstoque.class;
	}

}
