/*
 * Adapts the inherited PersistentConverter to PlanoFinanceira through the strings
 * "planoFinanceiraBO" and key property "id".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.view.converter.PersistentConverter;

public class PlanoFinanceiraConverter<Pojo extends PlanoFinanceira> extends
		PersistentConverter<Pojo> {
	
	public PlanoFinanceiraConverter() {
		super("planoFinanceiraBO", "id");
	}
}
