/*
 * Marks an indexed class whose own rows are not indexed as such: only its subclasses are, each
 * in its own type, so its index is checked through those of its direct subclasses.
 */
package com.ats.framework.model.dao.search.impl;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IndexaSomenteDescendentes {
}
