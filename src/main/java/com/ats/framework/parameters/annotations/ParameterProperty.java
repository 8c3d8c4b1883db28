/*
 * Describes the parameter read by a getter of a ParameterInterface: its key (the property name
 * when left empty), whether it is kept per branch (the getter then takes the Filial), the type its
 * text is converted to, the text used when nothing is stored and whether that default is then
 * stored, the BO bean that loads a PERSISTENT value by id, and the element class of an ARRAY.
 */
package com.ats.framework.parameters.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ParameterProperty {

	String nome() default "";

	boolean local() default false;

	ParameterPropertyType tipo() default ParameterPropertyType.STRING;

	String valorDefault() default "";

	boolean criarSeNaoExistir() default false;

	String boPersistent() default "";

	Class<?> classeItem() default Object.class;

	/**
	 * Type a parameter's stored text is converted to.
	 */
	enum ParameterPropertyType {

		STRING, BOOLEAN, INTEGER, DOUBLE, DATE, DATE_TIME, ENUM, PERSISTENT, ARRAY;

	}

}
