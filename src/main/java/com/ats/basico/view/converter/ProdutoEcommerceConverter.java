/*
 * Converts between a JSF value and a ProdutoEcommerce by looking it up through produtoEcommerceBO
 * on its id, using PersistentConverter.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter de produto de e-commerce, considerando o atributo id.
 */
public class ProdutoEcommerceConverter extends PersistentConverter<ProdutoEcommerce> {
	
	/**
	 * Construtor padrão.
	 */
	public ProdutoEcommerceConverter() {
		super("produtoEcommerceBO", "id");
	}
	
}
