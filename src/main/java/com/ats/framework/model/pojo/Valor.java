/*
 * Access to a value held elsewhere, such as the selection of a combo box: get reads it and set
 * writes it.
 */
package com.ats.framework.model.pojo;

public interface Valor<T> {

	T get();

	void set(T valor);

}
