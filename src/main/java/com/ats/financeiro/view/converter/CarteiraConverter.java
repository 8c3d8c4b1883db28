/*
 * Adapts the inherited PersistentConverter to Carteira through the strings "carteiraBO" and key
 * property "codigo".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.view.converter.PersistentConverter;

public class CarteiraConverter<Pojo extends Carteira> extends
		PersistentConverter<Pojo> {
	
	public CarteiraConverter() {
		super("carteiraBO", "codigo");
	}
}
