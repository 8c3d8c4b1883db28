/*
 * An object that wraps another, the target, to add behaviour or presentation to it; decorators
 * and screen rows reach the wrapped object through getTarget.
 */
package com.ats.framework.model.pojo;

public interface Wrapper<T> {

	T getTarget();

	void setTarget(T target);

}
