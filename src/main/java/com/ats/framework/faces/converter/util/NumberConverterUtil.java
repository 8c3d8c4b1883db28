/*
 * Reads numbers typed in the Brazilian format (dot for thousands, comma for decimals), as the
 * number converters of the pages do: "1.234,56" gives 1234.56. Blank text gives zero; text that is
 * not a number, or that has anything after the number, is rejected.
 */
package com.ats.framework.faces.converter.util;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Utilitários de conversão de números.
 */
public final class NumberConverterUtil {

	/**
	 * Locale dos números digitados.
	 */
	public static final Locale LOCALE = new Locale("pt", "BR");

	private NumberConverterUtil() {
	}

	/**
	 * Converte um texto no formato brasileiro em número.
	 * @param texto Texto digitado, como "1.234,56".
	 * @return O número; zero para texto nulo ou vazio.
	 * @throws NumberFormatException Se o texto não for um número.
	 */
	public static double converteDouble(String texto) {
		if (texto == null || texto.trim().isEmpty()) {
			return 0d;
		}
		String limpo = texto.trim();
		// A leading plus sign is accepted like the converters of the pages do.
		if (limpo.startsWith("+")) {
			limpo = limpo.substring(1);
		}
		// NumberFormat is not thread safe, so each call gets its own instance.
		NumberFormat formato = NumberFormat.getNumberInstance(LOCALE);
		ParsePosition posicao = new ParsePosition(0);
		Number numero = formato.parse(limpo, posicao);
		if (numero == null || posicao.getIndex() != limpo.length()) {
			throw new NumberFormatException("Número inválido: " + texto);
		}
		return numero.doubleValue();
	}
}
