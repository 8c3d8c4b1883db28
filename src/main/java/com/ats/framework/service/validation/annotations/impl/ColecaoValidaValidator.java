/*
 * Checks the @ColecaoValida constraint: each element of the collection (or array) is validated
 * with a ClassValidator of the configured item class, and one invalid element makes the whole
 * collection invalid. A null collection passes.
 */
package com.ats.framework.service.validation.annotations.impl;

import com.ats.framework.service.validation.annotations.ColecaoValida;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

import org.hibernate.validator.ClassValidator;
import org.hibernate.validator.Validator;

public class ColecaoValidaValidator implements Validator<ColecaoValida>, Serializable {

	private static final long serialVersionUID = 3022478153452950405L;

	private ClassValidator<Object> validadorItem;

	@SuppressWarnings("unchecked")
	@Override
	public void initialize(ColecaoValida parameters) {
		validadorItem = new ClassValidator<Object>((Class<Object>) parameters.classeItem());
	}

	@Override
	public boolean isValid(Object value) {
		if (value == null) {
			return true;
		}
		Collection<?> itens = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
		for (Object item : itens) {
			if (item != null && validadorItem.getInvalidValues(item).length > 0) {
				return false;
			}
		}
		return true;
	}

}
