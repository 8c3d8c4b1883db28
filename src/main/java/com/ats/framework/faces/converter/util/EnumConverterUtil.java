/*
 * Text form of enum constants as the converters write them in page fields and composed keys:
 * the constant's name, and an empty text for no constant.
 */
package com.ats.framework.faces.converter.util;

/**
 * Utilitários de conversão de enumerações.
 */
public final class EnumConverterUtil {

	private EnumConverterUtil() {
	}

	/**
	 * @param valor Constante da enumeração, ou null.
	 * @return O nome da constante, ou texto vazio para null.
	 */
	public static String enumToString(Enum<?> valor) {
		return valor == null ? "" : valor.name();
	}

	/**
	 * @param classe Classe da enumeração.
	 * @param texto Nome da constante, como gerado por {@link #enumToString(Enum)}.
	 * @return A constante, ou null para texto vazio.
	 */
	public static <E extends Enum<E>> E stringToEnum(Class<E> classe, String texto) {
		if (texto == null || texto.trim().isEmpty()) {
			return null;
		}
		return Enum.valueOf(classe, texto.trim());
	}
}
