/*
 * Adapts the inherited PersistentConverter to AdmCartaoFinanceira, passing only the bean name
 * "admCartaoFinanceiraBO" and the key property "codigo".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.view.converter.PersistentConverter;

public class AdmCartaoFinanceiraConverter<Pojo extends AdmCartaoFinanceira> extends
		PersistentConverter<Pojo> {
	
	public AdmCartaoFinanceiraConverter() {
		super("admCartaoFinanceiraBO", "codigo");
	}

}
