/*
 * Marks a record class of the Sintegra file with its type, by which the parser picks the class
 * for a line.
 */
package com.ats.sintegra.model.pojo.annotation;

import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegistroSintegra {

	TipoRegistroSintegra value();

}
