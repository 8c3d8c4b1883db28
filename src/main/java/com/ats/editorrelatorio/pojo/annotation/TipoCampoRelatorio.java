/*
 * Runtime-retained type annotation that overrides the name and description derived from a class's
 * simple name; an empty value keeps the derived one.
 */
package com.ats.editorrelatorio.pojo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TipoCampoRelatorio {

	String nome() default "";

	String descricao() default "";

}
