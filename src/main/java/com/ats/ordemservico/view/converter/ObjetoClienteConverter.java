/*
 * Binds PersistentConverter to types bounded by Categoria, passing "objetoClienteBO" and the
 * property "id"; all conversion is inherited.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.Categoria;

public class ObjetoClienteConverter<Pojo extends Categoria> extends PersistentConverter<Pojo> {

	public ObjetoClienteConverter() {
		super("objetoClienteBO", "id");
	}

}
