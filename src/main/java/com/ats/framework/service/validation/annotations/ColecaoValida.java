/*
 * Hibernate Validator constraint for a collection: every element is validated with the rules of
 * classeItem, and the collection is invalid when any element is.
 */
package com.ats.framework.service.validation.annotations;

import com.ats.framework.service.validation.annotations.impl.ColecaoValidaValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@Documented
@ValidatorClass(ColecaoValidaValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface ColecaoValida {

	/** Classe dos itens da coleção, cujas regras de validação são aplicadas a cada item. */
	Class<?> classeItem();

	String message() default "contém itens inválidos";

}
