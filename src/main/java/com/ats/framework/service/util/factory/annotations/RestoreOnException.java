/*
 * Marks a facade method argument whose state should be put back as it was when the call ends in
 * an exception, so a screen keeps showing what the user typed after a rolled-back transaction.
 */
package com.ats.framework.service.util.factory.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RestoreOnException {
}
