/*
 * Lets a lookup component work with objects of any type: it finds an object by the code typed by
 * the user and tells the code and the description to show for a chosen object.
 */
package com.ats.framework.view.helper;

/**
 * Helper de seleção de objetos por código.
 * @param <T> Tipo dos objetos selecionados.
 */
public interface SelectionHelper<T> {

	/**
	 * @param codigo Código digitado.
	 * @return O objeto com o código, ou null se não houver.
	 */
	T buscaPeloCodigo(String codigo);

	/**
	 * @param objeto Objeto selecionado.
	 * @return Código do objeto.
	 */
	String getCodigo(T objeto);

	/**
	 * @param objeto Objeto selecionado.
	 * @return Descrição do objeto.
	 */
	String getDescricao(T objeto);
}
