/*
 * Converts MetaGeralItem values on screen through PersistentConverter, passing it "metaGeralBO"
 * and the property "id".
 */
package com.ats.venda.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.venda.model.pojo.MetaGeralItem;

/**
 * Converter para a tela de {@link MetaGeralItem}.
 */
public class MetaGeralItemConverter<Pojo extends MetaGeralItem> extends PersistentConverter<Pojo> {

	public MetaGeralItemConverter() {
		super("metaGeralBO", "id");
	}
	
}
