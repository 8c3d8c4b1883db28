/*
 * Turns an object into the text that describes it, such as the label of a list item or an element
 * of a joined text. An interface, so that a bean behind its transaction proxy (the parametroBO,
 * which describes the parameter keys) is one too.
 */
package com.ats.framework.util;

public interface Descritor<T> {

	String descreve(T objeto);

}
