/*
 * Adapts the inherited PersistentConverter to CentroCusto, keyed by "id" rather than "codigo",
 * through "centroCustoBO".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.view.converter.PersistentConverter;

public class CentroCustoConverter<Pojo extends CentroCusto> extends
		PersistentConverter<Pojo> {
	
	public CentroCustoConverter() {
		super("centroCustoBO", "id");
	}
}
