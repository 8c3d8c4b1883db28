/*
 * Static checks that write their failures into a ListaMensagens and return whether the value
 * passed, and trataMensagens, which ends a validation: a list holding any error or alert is thrown
 * as a ValidationException, an empty one lets the caller go on.
 */
package com.ats.framework.util;

import com.ats.framework.exception.ValidationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;

public class ValidationUtil {

	private ValidationUtil() {
	}

	public static void trataMensagens(final ListaMensagens mensagens) {
		if (mensagens != null && mensagens.contemMensagens()) {
			throw new ValidationException(mensagens);
		}
	}

	/**
	 * A null value, or an empty text, adds the required-field message.
	 */
	public static boolean validaCampoNaoNulo(final ListaMensagens msg, final String campo, final Object valor) {
		if (valor == null || (valor instanceof String && ((String) valor).trim().isEmpty())) {
			msg.adicionarErro(MessageUtil.mensagemCampoVazio(campo));
			return false;
		}
		return true;
	}

	/**
	 * Checks that maior is not below menor; a null on either side passes. The message names the
	 * record, when given, and both fields, such as "Contrato: Data final deve ser maior ou igual a
	 * data inicial."
	 */
	public static <T extends Comparable<? super T>> boolean maiorIgualA(final T maior, final T menor, final String registro,
			final String campoMaior, final String campoMenor, final ListaMensagens msg) {
		if (maior == null || menor == null || maior.compareTo(menor) >= 0) {
			return true;
		}
		msg.adicionarErro(prefixo(registro) + MessageFormat.format("{0} deve ser maior ou igual a {1}.", campoMaior.trim(), campoMenor.trim()));
		return false;
	}

	/**
	 * Checks that two numbers are equal once both are rounded to the given number of decimal
	 * places; a null counts as zero.
	 */
	public static boolean igualA(final Number valor1, final Number valor2, final int casasDecimais, final String registro,
			final String campo1, final String campo2, final ListaMensagens msg) {
		BigDecimal v1 = arredonda(valor1, casasDecimais);
		BigDecimal v2 = arredonda(valor2, casasDecimais);
		if (v1.compareTo(v2) == 0) {
			return true;
		}
		msg.adicionarErro(prefixo(registro) + MessageFormat.format("{0} ({1}) deve ser igual a {2} ({3}).",
				StringUtil.inicialMaiuscula(campo1), v1.toPlainString(), campo2, v2.toPlainString()));
		return false;
	}

	/**
	 * Description of a field taken from its name: camel-case words are split, everything is lower
	 * case and the first letter upper case, so "dataInicio" and "data inicio" both give "Data
	 * inicio".
	 */
	public static String descricaoDefault(final String nome) {
		if (NullUtil.isEmpty(nome)) {
			return "";
		}
		String separado = nome.replaceAll("([a-z0-9])([A-Z])", "$1 $2").replace('_', ' ').trim().toLowerCase();
		return StringUtil.inicialMaiuscula(separado);
	}

	private static BigDecimal arredonda(final Number valor, final int casasDecimais) {
		BigDecimal bd = valor == null ? BigDecimal.ZERO : new BigDecimal(valor.toString());
		return bd.setScale(casasDecimais, RoundingMode.HALF_UP);
	}

	private static String prefixo(final String registro) {
		return NullUtil.isEmpty(registro) ? "" : registro + ": ";
	}

}
