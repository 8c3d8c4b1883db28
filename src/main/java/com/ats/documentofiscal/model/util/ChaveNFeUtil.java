/*
 * Check digit of the access key of an NF-e: modulo 11 over the first 43 digits, weighted from 2 to 9
 * from right to left, where a remainder of 0 or 1 gives digit 0.
 */
package com.ats.documentofiscal.model.util;

public final class ChaveNFeUtil {

	private ChaveNFeUtil() {
	}

	/**
	 * Returns the check digit (0 to 9) of the given digits, normally the first 43 of the key. A
	 * character that is not a digit makes it throw IllegalArgumentException.
	 */
	public static int calculaDV(String chave) {
		int soma = 0;
		int peso = 2;
		for (int i = chave.length() - 1; i >= 0; i--) {
			char c = chave.charAt(i);
			if (c < '0' || c > '9') {
				throw new IllegalArgumentException("Chave de acesso com caractere inválido: " + c);
			}
			soma += (c - '0') * peso;
			peso = (peso == 9) ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return (resto == 0 || resto == 1) ? 0 : 11 - resto;
	}
}
