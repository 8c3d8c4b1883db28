/*
 * Binds PersistentConverter to Categoria types, passing "categoriaBO" and the property "id"; all
 * conversion is inherited.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.Categoria;

public class CategoriaConverter<Pojo extends Categoria> extends PersistentConverter<Pojo> {

	public CategoriaConverter() {
		super("categoriaBO", "id");
	}

}
