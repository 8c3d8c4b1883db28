/*
 * Supplies select options from TipoMovEstoque through the raw, non-generic
 * EnumerationSelectItemHelper, so the item values are not statically typed.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoAcertoEstoqueSelectItemHelper extends EnumerationSelectItemHelper {
	
	private static final long serialVersionUID = -508036622358924298L;

	@Override
	public Class getEnum() {
		return TipoMovEstoque.class;
	}

}
