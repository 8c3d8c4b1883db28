/*
 * Builds the key that identifies an object for a comparison, such as the fields that make two
 * rows the same; keys are compared with equals.
 */
package com.ats.framework.util;

public interface SimpleKeyFactory<T> {

	Object newInstance(T objeto);

}
