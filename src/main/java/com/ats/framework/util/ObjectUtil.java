/*
 * Null-safe comparisons of objects: equals treats two nulls as equal, estaDentre tells whether a
 * value equals one of the options, and max gives the greatest of the values that are not null.
 */
package com.ats.framework.util;

public class ObjectUtil {

	private ObjectUtil() {
	}

	public static boolean equals(final Object o1, final Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	public static boolean estaDentre(final Object valor, final Object... opcoes) {
		if (opcoes != null) {
			for (Object opcao : opcoes) {
				if (equals(valor, opcao)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The greatest value, nulls ignored; null when all are null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends Comparable> T max(final T[] valores) {
		T maior = null;
		for (T valor : valores) {
			if (valor != null && (maior == null || valor.compareTo(maior) > 0)) {
				maior = valor;
			}
		}
		return maior;
	}

}
