/*
 * Supplies select options from TipoSerialTempoEmEstoque; the inherited helper builds them from the
 * class that getEnum returns.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoSerialTempoEmEstoqueSelectItemHelperImpl extends EnumerationSelectItemHelper<TipoSerialTempoEmEstoque> {

	@Override
	public Class<TipoSerialTempoEmEstoque> getEnum() {
		return TipoSerialTempoEmEstoque.class;
	}
}
