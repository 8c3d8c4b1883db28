/*
 * Converts between a JSF value and a Grade by looking it up through gradeBO on its id, using
 * PersistentConverter.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter grade, considerando o atributo id.
 */
public class GradeConverter extends PersistentConverter<Grade> {

	/**
	 * Creates a new instance of GradeConverter
	 */
	public GradeConverter() {
		super("gradeBO", "id");
	}

}
