/*
 * Adapts the inherited PersistentConverter to the fixed type Moeda through "moedaBO" and "id".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.view.converter.PersistentConverter;

public class MoedaConverter extends PersistentConverter<Moeda> {
	
	public MoedaConverter() {
		super("moedaBO", "id");
	}

}
