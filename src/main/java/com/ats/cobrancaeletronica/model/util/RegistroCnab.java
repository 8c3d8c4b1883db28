/*
 * A fixed-width record of the CNAB remittance and return files: fields are placed by their first
 * and last positions (counted from 1, as the bank layouts give them). Text fields go left-aligned,
 * in capitals without accents, filled with spaces; numeric fields go right-aligned, filled with
 * zeros. A value longer than its field is cut (a number keeps its last digits).
 */
package com.ats.cobrancaeletronica.model.util;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class RegistroCnab {

	private final char[] conteudo;

	public RegistroCnab(int tamanho) {
		conteudo = new char[tamanho];
		Arrays.fill(conteudo, ' ');
	}

	public RegistroCnab alfa(int inicio, int fim, String texto) {
		String valor = StringUtil.removeAcentos(NullUtil.stringNotNull(texto)).toUpperCase().replaceAll("[^ -~]", " ");
		int tamanho = fim - inicio + 1;
		valor = valor.length() > tamanho ? valor.substring(0, tamanho) : StringUtil.padRight(valor, tamanho, ' ');
		valor.getChars(0, tamanho, conteudo, inicio - 1);
		return this;
	}

	public RegistroCnab num(int inicio, int fim, String numero) {
		int tamanho = fim - inicio + 1;
		String valor = StringUtil.ultimos(StringUtil.strZero(NullUtil.stringNotNull(StringUtil.somenteDigitos(numero)), tamanho), tamanho);
		valor.getChars(0, tamanho, conteudo, inicio - 1);
		return this;
	}

	public RegistroCnab num(int inicio, int fim, long numero) {
		return num(inicio, fim, String.valueOf(numero));
	}

	/**
	 * Valor em centavos.
	 */
	public RegistroCnab valor(int inicio, int fim, double valor) {
		return num(inicio, fim, Math.round(valor * 100));
	}

	/**
	 * Data no formato informado (ddMMyy, ddMMyyyy...), ou zeros sem data.
	 */
	public RegistroCnab data(int inicio, int fim, Date data, String formato) {
		return data == null ? num(inicio, fim, 0) : num(inicio, fim, new SimpleDateFormat(formato).format(data));
	}

	@Override
	public String toString() {
		return new String(conteudo);
	}

	/**
	 * @return campo de uma linha lida, sem os espaços das pontas; vazio quando a linha é mais curta
	 */
	public static String campo(String linha, int inicio, int fim) {
		if (linha == null || linha.length() < inicio) {
			return "";
		}
		return linha.substring(inicio - 1, Math.min(fim, linha.length())).trim();
	}
}
