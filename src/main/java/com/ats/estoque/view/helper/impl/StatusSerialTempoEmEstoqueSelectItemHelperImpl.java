/*
 * Supplies select options built from the StatusSerialTempoEmEstoque enum. The inherited helper
 * generates the items from the class that getEnum returns.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.enumeration.StatusSerialTempoEmEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class StatusSerialTempoEmEstoqueSelectItemHelperImpl extends EnumerationSelectItemHelper<StatusSerialTempoEmEstoque> {

	@Override
	public Class<StatusSerialTempoEmEstoque> getEnum() {
		return StatusSerialTempoEmEstoque.class;
	}

}
