/*
 * Wrapper that carries an id of its own, so screen grids can pick and compare the wrapped rows.
 */
package com.ats.framework.model.pojo;

public interface IdentifiableWrapper<T, ID> extends Wrapper<T> {

	ID getId();

	void setId(ID id);

}
