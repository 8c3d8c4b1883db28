/*
 * Converts between a JSF value and a Filial by its codigo, through filialBO (PersistentConverter):
 * the head office and branches chosen on the SPED Contribuições screen.
 */
package com.ats.efd.view.converter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.view.converter.PersistentConverter;

public class FilialConverter extends PersistentConverter<Filial> {

	public FilialConverter() {
		super("filialBO", "codigo");
	}

}
