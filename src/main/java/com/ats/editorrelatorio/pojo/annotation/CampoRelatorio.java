/*
 * Runtime-retained annotation for getters that overrides the description, loop variable and mask
 * derived for a report field; an empty value leaves the derived default in place.
 */
package com.ats.editorrelatorio.pojo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CampoRelatorio {

	String descricao() default "";

	String variavel() default "";

	String mascara() default "";

}
