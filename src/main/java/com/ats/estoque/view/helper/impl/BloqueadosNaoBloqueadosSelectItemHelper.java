/*
 * Offers the SimNaoDefault constants for the blocked and not-blocked choice through the inherited
 * enum select-item helper.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class BloqueadosNaoBloqueadosSelectItemHelper extends EnumerationSelectItemHelper<SimNaoDefault> {
	
	public BloqueadosNaoBloqueadosSelectItemHelper() {
		super();
	}

	public Class<SimNaoDefault> getEnum() {
		return SimNaoDefault.class;
	}
	
}
