/*
 * Binds PersistentConverter to StatusCheckList types, passing "statusCheckListBO" and the property
 * "id"; all conversion is inherited from the superclass.
 */
package com.ats.ordemservico.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.StatusCheckList;

public class StatusCheckListConverter<Pojo extends StatusCheckList> extends PersistentConverter<Pojo> {

	public StatusCheckListConverter() {
		super("statusCheckListBO", "id");
	}

}
