/*
 * Marks a facade method argument that must keep the changes made during the call even when the
 * call ends in an exception (for example, confirmations gathered while validating).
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
public @interface DontRestoreOnException {
}
