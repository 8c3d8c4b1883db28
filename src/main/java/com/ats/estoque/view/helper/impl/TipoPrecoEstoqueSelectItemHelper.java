/*
 * Supplies select options from TipoPrecoEstoque; the inherited helper builds them from the class
 * that getEnum returns.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPrecoEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoPrecoEstoqueSelectItemHelper extends EnumerationSelectItemHelper<TipoPrecoEstoque> {

	@Override
	public Class<TipoPrecoEstoque> getEnum() {
		return TipoPrecoEstoque.class;
	}

}
