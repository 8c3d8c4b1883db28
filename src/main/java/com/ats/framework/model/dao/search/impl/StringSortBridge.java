/*
 * Bridge of the untokenized sort fields: the text is indexed as one lower-case term without
 * accents, so sorting ignores case and accents.
 */
package com.ats.framework.model.dao.search.impl;

import java.util.Locale;

import org.hibernate.search.bridge.StringBridge;

public class StringSortBridge implements StringBridge {

	@Override
	public String objectToString(Object object) {
		String texto = StringFieldBridge.normaliza(object);
		return texto == null ? null : texto.toLowerCase(Locale.ROOT);
	}

}
