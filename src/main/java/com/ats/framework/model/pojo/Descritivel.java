/*
 * Something with a code and a description to show, such as an enumeration of payment means.
 */
package com.ats.framework.model.pojo;

public interface Descritivel {

	String getCodigo();

	String getDescricao();

}
