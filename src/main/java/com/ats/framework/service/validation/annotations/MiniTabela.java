/*
 * Marks a class whose objects are the rows of a small read-only table shown inside a screen; the
 * value names that table.
 */
package com.ats.framework.service.validation.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MiniTabela {

	/** Nome da mini tabela. */
	String value();

}
