/*
 * Configures PersistentConverter for VerbaTelefonia with the name "verbaTelefoniaBO" and key
 * property "id", adding no behaviour.
 */
package com.ats.verba.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.operadora.model.pojo.VerbaTelefonia;

public class VerbaTelefoniaConverter<Pojo extends VerbaTelefonia> extends PersistentConverter<Pojo> {
	
	public VerbaTelefoniaConverter() {
		super("verbaTelefoniaBO", "id");
	}
}
