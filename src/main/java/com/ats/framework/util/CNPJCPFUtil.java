/*
 * CNPJ and CPF numbers: removeFormatacao keeps only the digits, toLong gives them as a number, and
 * formataCnpj / formataCpf write them with the usual punctuation, padding with zeros on the left.
 */
package com.ats.framework.util;

public class CNPJCPFUtil {

	private CNPJCPFUtil() {
	}

	public static String removeFormatacao(final String numero) {
		return numero == null ? null : numero.replaceAll("[^0-9]", "");
	}

	/**
	 * The digits as a number; null when there are none.
	 */
	public static Long toLong(final String numero) {
		String digitos = removeFormatacao(numero);
		return NullUtil.isEmpty(digitos) ? null : Long.valueOf(digitos);
	}

	/**
	 * 00.000.000/0000-00; null for null.
	 */
	public static String formataCnpj(final String cnpj) {
		if (cnpj == null) {
			return null;
		}
		String d = StringUtil.strZero(removeFormatacao(cnpj), 14);
		return d.substring(0, 2) + "." + d.substring(2, 5) + "." + d.substring(5, 8) + "/" + d.substring(8, 12) + "-" + d.substring(12, 14);
	}

	public static String formataCnpj(final Long cnpj) {
		return cnpj == null ? null : formataCnpj(cnpj.toString());
	}

	/**
	 * 000.000.000-00; null for null.
	 */
	public static String formataCpf(final String cpf) {
		if (cpf == null) {
			return null;
		}
		String d = StringUtil.strZero(removeFormatacao(cpf), 11);
		return d.substring(0, 3) + "." + d.substring(3, 6) + "." + d.substring(6, 9) + "-" + d.substring(9, 11);
	}

}
