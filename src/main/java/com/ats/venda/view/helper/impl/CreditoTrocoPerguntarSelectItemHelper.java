/*
 * Supplies the CreditoTrocoPerguntar enum class to the generic enumeration select-item helper,
 * which builds the selectable options from it.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.service.config.enumeration.CreditoTrocoPerguntar;

public class CreditoTrocoPerguntarSelectItemHelper extends EnumerationSelectItemHelper<CreditoTrocoPerguntar> {

	public Class<CreditoTrocoPerguntar> getEnum() {
		return CreditoTrocoPerguntar.class;
	}
}
