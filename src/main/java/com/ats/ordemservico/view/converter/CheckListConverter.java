/*
 * Binds PersistentConverter to CheckList types, passing "checkListBO" and the property "id"; all
 * conversion is inherited.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.CheckList;

public class CheckListConverter<Pojo extends CheckList> extends PersistentConverter<Pojo> {

	public CheckListConverter() {
		super("checkListBO", "id");
	}

}
