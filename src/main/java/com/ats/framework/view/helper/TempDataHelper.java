/*
 * Keeps objects for a short time under a numeric key, so that one screen can prepare an object
 * (a client to import, an order to open) and the next request can take it back by that key.
 */
package com.ats.framework.view.helper;

/**
 * Guarda temporária de objetos entre requisições.
 */
public interface TempDataHelper {

	/**
	 * Guarda o objeto.
	 * 
	 * @param tipo Tipo do objeto.
	 * @param objeto Objeto a guardar.
	 * @return Chave para recuperá-lo.
	 */
	<T> Long put(Class<T> tipo, T objeto);

	/**
	 * Recupera um objeto guardado.
	 * 
	 * @param tipo Tipo esperado do objeto.
	 * @param chave Chave devolvida por {@link #put(Class, Object)}.
	 * @return O objeto, ou null se não existe, expirou ou não é do tipo esperado.
	 */
	<T> T get(Class<T> tipo, Long chave);
}
