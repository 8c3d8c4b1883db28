/*
 * Supplies select options from TipoPosicaoEstoque; the inherited helper builds them from the class
 * that getEnum returns.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPosicaoEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoPosicaoEstoqueSelectItemHelper extends EnumerationSelectItemHelper<TipoPosicaoEstoque> {

	@Override
	public Class<TipoPosicaoEstoque> getEnum() {
		return TipoPosicaoEstoque.class;
	}

}
