/*
 * Name of a field as the user knows it, used in validation messages instead of the property name
 * (for example "Alíquota ICMS" for getAliquota). Read from the getter or the field.
 */
package com.ats.framework.service.validation.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface Descricao {

	/** Descrição do campo. */
	String value();

}
