/*
 * Marks an interface whose getters and setters are system parameters, and names the group they
 * belong to; each parameter key is stored under that name.
 */
package com.ats.framework.parameters.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParameterInterface {

	String nome();

}
