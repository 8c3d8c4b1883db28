/*
 * Binds the generic enum select-item helper to OrdenacaoCurvaABC by returning that class from
 * getEnum; it adds no other behavior.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaABC;

@SuppressWarnings("serial")
public class OrdenacaoCurvaABCSelectItemHelper extends EnumerationSelectItemHelper<OrdenacaoCurvaABC> {

	private static final long serialVersionUID = -3624600388949047846L;

	public Class<OrdenacaoCurvaABC> getEnum() {
		return OrdenacaoCurvaABC.class;
	}

}
