/*
 * Converts between a JSF value and a Secao by looking it up through secaoBO on its codigo, using
 * PersistentConverter.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter de secao, considerando o atributo codigo.
 */
public class SecaoConverter extends PersistentConverter<Secao> {

	/**
	 * Creates a new instance of SecaoConverter
	 */
	public SecaoConverter() {
		super("secaoBO", "codigo");
	}

}
