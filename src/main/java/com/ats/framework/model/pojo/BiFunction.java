/*
 * Function of two arguments, such as a loader keyed by two values.
 */
package com.ats.framework.model.pojo;

public interface BiFunction<L, R, T> {

	T apply(L primeiro, R segundo);

}
