/*
 * Turns a serializable object into text that can travel in a page field and back, so that grids
 * edited in the browser can carry their rows between requests. The encoding is the one of
 * ClassUtil: Java serialization in Base64.
 */
package com.ats.framework.faces.renderkit.html.util;

import com.ats.framework.util.ClassUtil;

/**
 * Serialização de objetos em texto.
 */
public final class StringSerializationUtils {

	private StringSerializationUtils() {
	}

	/**
	 * @param objeto Objeto serializável, ou null.
	 * @return Texto que representa o objeto.
	 */
	public static String objetoParaString(Object objeto) {
		return ClassUtil.objetoParaString(objeto);
	}

	/**
	 * @param texto Texto gerado por {@link #objetoParaString(Object)}, ou null.
	 * @return O objeto, ou null para texto nulo.
	 */
	public static Object stringParaObjeto(String texto) {
		return ClassUtil.stringParaObjeto(texto);
	}
}
