/*
 * Provides AgrupamentoPosicaoEstoque to the inherited EnumerationSelectItemHelper through getEnum,
 * with no other behaviour of its own.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;


public class AgrupamentoPosicaoEstoqueSelectItemHelper extends EnumerationSelectItemHelper<AgrupamentoPosicaoEstoque> {

	private static final long serialVersionUID = 1949081492630282939L;

	public Class<AgrupamentoPosicaoEstoque> getEnum() {
		return AgrupamentoPosicaoEstoque.class;
	}

}
