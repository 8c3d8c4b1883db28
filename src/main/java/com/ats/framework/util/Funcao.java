/*
 * Function from one value to another, given to the collection and map helpers.
 */
package com.ats.framework.util;

public interface Funcao<F, T> {

	T val(F arg);

}
