/*
 * Turns a value into text for one template element, which supplies its mask and named attributes.
 */
package com.ats.editorrelatorio.service;

public interface Formatador {

	String formata(Elemento elemento, Object valor);

	public interface Elemento {

		String attr(String nome);

		String getMascara();

	}

}
