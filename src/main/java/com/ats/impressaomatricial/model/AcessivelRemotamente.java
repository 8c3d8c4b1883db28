/*
 * Marks methods with a runtime-retained annotation, so reflection can find them on loaded classes.
 */
package com.ats.impressaomatricial.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface AcessivelRemotamente {

}
