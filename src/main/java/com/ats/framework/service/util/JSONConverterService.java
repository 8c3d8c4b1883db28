/*
 * Converts objects of one type to JSON text and back, used by screens that keep state in a hidden
 * field of the page.
 */
package com.ats.framework.service.util;

public interface JSONConverterService<Pojo> {

	String toJSON(Pojo objeto);

	Pojo fromJSON(String json);

}
