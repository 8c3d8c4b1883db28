/*
 * Supplies select items for the IntervaloParcela enumeration by giving its class to the generic
 * EnumerationSelectItemHelper, which builds the items.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.IntervaloParcela;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class IntervaloParcelasSelectItemHelper extends EnumerationSelectItemHelper<IntervaloParcela> {
	private static final long	serialVersionUID	= -1172978609583857892L;

	public Class<IntervaloParcela> getEnum() {
		return IntervaloParcela.class;
	}



}
