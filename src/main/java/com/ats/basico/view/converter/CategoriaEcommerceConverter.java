/*
 * Converts between a JSF value and a CategoriaEcommerce by looking it up through
 * categoriaEcommerceBO on its id, using the inherited PersistentConverter logic.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter de categoria de e-commerce, considerando o atributo id.
 */
public class CategoriaEcommerceConverter extends PersistentConverter<CategoriaEcommerce> {
	
	/**
	 * Construtor padrão.
	 */
	public CategoriaEcommerceConverter() {
		super("categoriaEcommerceBO", "id");
	}
	
}
