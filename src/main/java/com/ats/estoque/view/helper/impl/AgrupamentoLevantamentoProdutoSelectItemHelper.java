/*
 * Provides AgrupamentoLevantamentoProduto as the enum class for EnumerationSelectItemHelper, and
 * overrides nothing else.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.enumeration.AgrupamentoLevantamentoProduto;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class AgrupamentoLevantamentoProdutoSelectItemHelper extends EnumerationSelectItemHelper<AgrupamentoLevantamentoProduto> {
	
	private static final long serialVersionUID = 1949081492630282939L;
	
	public AgrupamentoLevantamentoProdutoSelectItemHelper() {
		super();
	}

	/**
	 * Fixes the enum type this helper exposes to its inherited select-item logic.
	 */
	public Class<AgrupamentoLevantamentoProduto> getEnum() {
		return AgrupamentoLevantamentoProduto.class;
	}
	
}
