/*
 * Character helpers: removeAcentos replaces each accented Latin letter by its plain letter (and ç
 * by c), leaving every other character as it is.
 */
package com.ats.framework.util;

import java.text.Normalizer;

public class CharacterUtil {

	private CharacterUtil() {
	}

	public static char[] removeAcentos(final char[] caracteres) {
		char[] retorno = new char[caracteres.length];
		for (int i = 0; i < caracteres.length; i++) {
			retorno[i] = removeAcento(caracteres[i]);
		}
		return retorno;
	}

	public static char removeAcento(final char c) {
		if (c < 128) {
			return c;
		}
		// The decomposed form puts the base letter first and the accent after it.
		String decomposto = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
		char base = decomposto.charAt(0);
		return base < 128 ? base : c;
	}

}
