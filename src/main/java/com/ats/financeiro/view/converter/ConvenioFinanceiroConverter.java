/*
 * Adapts the inherited PersistentConverter to ConvenioFinanceiro through the strings
 * "convenioFinanceiroBO" and key property "codigo".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.view.converter.PersistentConverter;

public class ConvenioFinanceiroConverter<pojo extends ConvenioFinanceiro> extends PersistentConverter<pojo> {

	public ConvenioFinanceiroConverter() {
		super("convenioFinanceiroBO", "codigo");
	}

}
