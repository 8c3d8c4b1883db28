/*
 * Binds PersistentConverter to types bounded by Modelo, passing "prismaBO" and the property "id";
 * all conversion is inherited.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.Modelo;

public class PrismaConverter<Pojo extends Modelo> extends PersistentConverter<Pojo> {

	public PrismaConverter() {
		super("prismaBO", "id");
	}

}
