/*
 * Binds the generic enumeration select-item helper to SimNaoAmbos, so its options are that enum's
 * constants.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class FaturadoNaoFaturadoAmbosSelectItemHelper extends EnumerationSelectItemHelper<SimNaoAmbos> {

	@Override
	public Class<SimNaoAmbos> getEnum() {
		return SimNaoAmbos.class;
	}
}
