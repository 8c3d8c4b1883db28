/*
 * Binds PersistentConverter to Modelo types, passing "modeloBO" and the property "id"; all
 * conversion is inherited.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.Modelo;

public class ModeloConverter<Pojo extends Modelo> extends PersistentConverter<Pojo> {

	public ModeloConverter() {
		super("modeloBO", "id");
	}

}
