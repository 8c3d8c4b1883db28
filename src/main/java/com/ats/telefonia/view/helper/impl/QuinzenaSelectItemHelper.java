/*
 * Combo of the fortnights of a month, for the import cycle of the carrier statements.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class QuinzenaSelectItemHelper extends EnumerationSelectItemHelper<Quinzena> {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<Quinzena> getEnum() {
		return Quinzena.class;
	}
}
