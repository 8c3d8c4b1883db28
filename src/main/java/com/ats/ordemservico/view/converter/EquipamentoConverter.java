/*
 * Binds PersistentConverter to types bounded by Categoria, passing "equipamentoBO" and the
 * property "referencia"; all conversion is inherited.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.Categoria;

public class EquipamentoConverter<Pojo extends Categoria> extends PersistentConverter<Pojo> {

	public EquipamentoConverter() {
		super("equipamentoBO", "referencia");
	}

}
