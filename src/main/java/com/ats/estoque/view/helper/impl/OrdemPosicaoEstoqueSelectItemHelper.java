/*
 * Gives the OrdemPosicaoEstoque enum class to the generic EnumerationSelectItemHelper base, which
 * builds its selectable items from it.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.OrdemPosicaoEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class OrdemPosicaoEstoqueSelectItemHelper extends EnumerationSelectItemHelper<OrdemPosicaoEstoque> {

	private static final long serialVersionUID = 1949081492630282939L;

	public Class<OrdemPosicaoEstoque> getEnum() {
		return OrdemPosicaoEstoque.class;
	}

}
