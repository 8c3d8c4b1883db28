/*
 * Binds the OrdenacaoEmissaoDuplicata enum type to the generic EnumerationSelectItemHelper by
 * answering its getEnum hook with that enum's class.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.filtro.enumeration.OrdenacaoEmissaoDuplicata;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class OrdenacaoEmissaoDuplicataSelectItemHelper extends EnumerationSelectItemHelper<OrdenacaoEmissaoDuplicata> {

	@Override
	public Class<OrdenacaoEmissaoDuplicata> getEnum() {
		return OrdenacaoEmissaoDuplicata.class;
	}
}
