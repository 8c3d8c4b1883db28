/*
 * Something that carries an identifier, so that components and helpers can find it among the rows
 * of a table or the items of a combo without knowing its class.
 */
package com.ats.framework.faces.component.util;

/**
 * Objeto identificável.
 * @param <ID> Tipo do identificador.
 */
public interface Identifiable<ID> {

	/**
	 * @return O identificador do objeto.
	 */
	ID getId();

	/**
	 * @param id O identificador do objeto.
	 */
	void setId(ID id);
}
