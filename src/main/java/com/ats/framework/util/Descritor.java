/*
 * Turns an object into the text that describes it, such as the label of a list item or an element
 * of a joined text.
 */
package com.ats.framework.util;

public abstract class Descritor<T> {

	public abstract String descreve(T objeto);

}
