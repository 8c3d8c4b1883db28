/*
 * Binds PersistentConverter to types bounded by Categoria, passing "fichaVistoriaBO" and the
 * property "codigoModelo"; all conversion is inherited.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.Categoria;

public class FichaVistoriaConverter<Pojo extends Categoria> extends PersistentConverter<Pojo> {

	public FichaVistoriaConverter() {
		super("fichaVistoriaBO", "codigoModelo");
	}

}
