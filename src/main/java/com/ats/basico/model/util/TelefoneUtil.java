/*
 * Parses, compares, formats and validates Telefone values. fromString matches text against
 * PATTERN_TELEFONE and fills the DDD and the number from its groups through extraiParte, always
 * clearing the DDI. The toString methods rebuild "(DDD) number" with a hyphen before the last four
 * characters, and isValid checks the digit count of that text.
 */
package com.ats.basico.model.util;

import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Objects;

public class TelefoneUtil {

	/**
	 * Allows optional leading zeros and an optional two-digit DDD (group 1), bracketed or spaced.
	 * Then come 4 or 5 digits (group 2), an optional hyphen or space, and 4 digits (group 3):
	 * "(31) 98765-4321" gives "31", "98765" and "4321".
	 */
	private static Pattern PATTERN_TELEFONE = Pattern
			.compile("^0*(?:\\(|\\s)?(\\d\\d)?(?:\\)|\\s)?\\s?(\\d?\\d\\d\\d\\d)(?:\\-|\\s)?(\\d\\d\\d\\d)$");
	private static int[] INDICES_TELEFONE_DDD = { 1 };
	private static int[] INDICES_TELEFONE_FONE = { 2, 3 };

	public static boolean isEmpty(Telefone tele) {
		if (tele == null || (NullUtil.isEmpty(tele.getFone()))) {
			return true;
		} else {
			return false;
		}
	}

	public static void copia(Telefone origem, Telefone destino) {
		if (origem == null) {
			return;
		}
		destino.setDdd(origem.getDdd());
		destino.setDdi(origem.getDdi());
		destino.setFone(origem.getFone());
	}

	public static Telefone copia(Telefone origem) {
		Telefone destino = new Telefone();
		copia(origem, destino);
		return destino;
	}

	public static boolean equals(Telefone tel1, Telefone tel2) {
		if (tel1 != tel2) {
			if (tel1 == null || tel2 == null || !Objects.equals(tel1.getDdd(), tel2.getDdd())
					|| !Objects.equals(tel1.getFone(), tel2.getFone())) {
				return false;
			}
		}
		return true;
	}

	public static Telefone fromString(String texto) {
		Telefone tel = new Telefone();
		fromString(tel, texto);
		return tel;
	}

	public static void fromString(Telefone tel, String texto) {
		// Empty text clears all three fields rather than keeping earlier values.
		if (NullUtil.isEmpty(texto)) {
			tel.setDdi("");
			tel.setDdd("");
			tel.setFone("");
		} else {
			texto = texto.trim();
			Matcher m = PATTERN_TELEFONE.matcher(texto);
			// The whole trimmed text must match. In "34567890" a DDD would leave too few digits,
			// so group 1 stays unmatched and the DDD becomes "".
			if (!m.matches()) {
				throw new ValidationException("\"" + texto
						+ "\" não é um número de telefone válido. Verifique o telefone digitado, e tente novamente.");
			}
			tel.setDdi("");
			// The DDD comes from group 1, and the number joins groups 2 and 3, so any hyphen or
			// space between them is dropped.
			tel.setDdd(extraiParte(m, INDICES_TELEFONE_DDD));
			tel.setFone(extraiParte(m, INDICES_TELEFONE_FONE));
		}
	}

	public static String toString(Telefone tel) {
		if (isEmpty(tel)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (!NullUtil.isEmpty(tel.getDdd())) {
			sb.append('(').append(tel.getDdd()).append(')').append(' ');
		}
		sb.append(StringUtil.somenteDigitos(tel.getFone().trim()));
		// The length includes any "(DDD) " prefix: DDD "31" with fone "987654321" yields "(31)
		// 98765-4321".
		if (sb.length() >= 4) {
			sb.insert(sb.length() - 4, '-');
		}
		return sb.toString();
	}

	public static String toString(String ddd, String fone) {
		StringBuilder sb = new StringBuilder();
		if (!NullUtil.isEmpty(ddd)) {
			sb.append('(').append(ddd).append(')').append(' ');
		}
		sb.append(StringUtil.somenteDigitos(StringUtil.aplicarTrim(fone)));
		if (sb.length() >= 4) {
			sb.insert(sb.length() - 4, '-');
		}
		return sb.toString();
	}

	public static boolean isValid(Telefone tel) {
		if (TelefoneUtil.isEmpty(tel)) {
			return true;
		}
		String digitos = StringUtil.somenteDigitos(toString(tel));
		// Empty phones were already accepted above. Otherwise 6 to 14 digits are required, DDD
		// included: "(31) 3333-4444" has 10.
		if (!NullUtil.isEmpty(digitos) && (digitos.length() < 6 || digitos.length() > 14)) {
			return false;
		}
		return true;
	}

	/**
	 * Joins the listed groups in order and skips unmatched (null) ones, so a missing DDD yields
	 * "".
	 */
	private static String extraiParte(Matcher m, int[] indices) {
		StringBuilder sb = new StringBuilder();
		for (int idx : indices) {
			String group = m.group(idx);
			if (group != null) {
				sb.append(group);
			}
		}
		return sb.toString();
	}

	/*
	 * Remove traços e parênteses do número e, se restarem 10 ou 11 caracteres,
	 * formata como (DD) NNNN-NNNN ou (DD) NNNNN-NNNN.
	 */
	public static String formataTelefone(String telefone) {
		String retorno = "";
		// Only '-', '(' and ')' are dropped, so spaces stay and count toward the length.
		// "31987654321" becomes "(31) 98765-4321", and any other length comes back only stripped.
		// telefone must be non-null.
		for (char caractere : telefone.toCharArray()) {
			if (caractere != '-' && caractere != '(' && caractere != ')') {
				retorno += caractere;
			}
		}

		if (!retorno.isEmpty()) {
			if (retorno.length() == 11) {
				retorno = retorno.replaceAll("^(..)(.....)(....)$", "($1) $2-$3");
			} else if (retorno.length() == 10) {
				retorno = retorno.replaceAll("^(..)(....)(....)$", "($1) $2-$3");
			}
		}
		return retorno;
	}

	public static String digitosFinaisDDD(Telefone tel) {
		// Returns null when tel or its DDD is null. Otherwise it passes the DDD and 2 to
		// StringUtil.ultimos.
		return (tel == null || tel.getDdd() == null) ? null : StringUtil.ultimos(tel.getDdd(), 2);
	}
}
