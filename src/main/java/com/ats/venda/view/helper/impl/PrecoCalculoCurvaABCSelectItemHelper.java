/*
 * Binds the generic enumeration select-item helper to PrecoCalculoCurvaABC by returning that
 * enum's class from getEnum.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;

public class PrecoCalculoCurvaABCSelectItemHelper extends EnumerationSelectItemHelper<PrecoCalculoCurvaABC>{

	@Override
	public Class<PrecoCalculoCurvaABC> getEnum() {
		return PrecoCalculoCurvaABC.class;
	}

}
