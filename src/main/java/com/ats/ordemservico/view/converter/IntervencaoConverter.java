/*
 * Binds PersistentConverter to Intervencao types, passing "intervencaoBO" and the property "id";
 * all conversion is inherited.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.Intervencao;

public class IntervencaoConverter<Pojo extends Intervencao> extends PersistentConverter<Pojo> {

	public IntervencaoConverter() {
		super("intervencaoBO", "id");
	}

}
