/*
 * Combo of the months of the year, in calendar order.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.util.enumeration.Meses;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Combo dos meses do ano.
 */
public class MesesSelectItemHelperImpl extends EnumerationSelectItemHelper<Meses> {

	private static final long serialVersionUID = 1748364030710326357L;

	@Override
	public Class<Meses> getEnum() {
		return Meses.class;
	}

	/**
	 * Mantém a ordem do calendário (a da enumeração).
	 */
	@Override
	protected void ordenaItens(Collection<SelectItem> itens) {
	}
}
