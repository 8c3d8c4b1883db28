/*
 * Converter for ProdutoBandeiraCartao pojos that passes the BO name "produtoBandeiraCartaoBO" and
 * the "id" property to PersistentConverter.
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.framework.view.converter.PersistentConverter;

public class ProdutoBandeiraCartaoConverter<Pojo extends ProdutoBandeiraCartao> extends PersistentConverter<Pojo> {

	public ProdutoBandeiraCartaoConverter()
	{
		super("produtoBandeiraCartaoBO", "id");
	}
	
}
