/*
 * Combo of the yes / no / default options of a setting, in that order.
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Combo das opções sim, não e padrão.
 */
public class SimNaoDefaultSelectItemHelper extends EnumerationSelectItemHelper<SimNaoDefault> {

	private static final long serialVersionUID = 2213508805216478840L;

	@Override
	public Class<SimNaoDefault> getEnum() {
		return SimNaoDefault.class;
	}

	/**
	 * Mantém a ordem da enumeração: sim, não, padrão.
	 */
	@Override
	protected void ordenaItens(Collection<SelectItem> itens) {
	}
}
