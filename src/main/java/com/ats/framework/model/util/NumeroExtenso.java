/*
 * An amount of money written out in words in Brazilian Portuguese, as duplicates print it: the
 * reais and the centavos, each in the singular or plural, such as "mil, duzentos e trinta e
 * quatro reais e cinquenta centavos". The amount is rounded to the centavo; toString gives the
 * text, and a negative amount is prefixed with "menos".
 */
package com.ats.framework.model.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class NumeroExtenso implements Serializable {

	private static final long serialVersionUID = -3386104547787622937L;

	private static final String[] UNIDADES = { "zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove", "dez",
			"onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove" };

	private static final String[] DEZENAS = { "", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta",
			"noventa" };

	private static final String[] CENTENAS = { "", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
			"setecentos", "oitocentos", "novecentos" };

	/**
	 * Names of the groups of three digits, singular and plural, from the thousands up.
	 */
	private static final String[][] GRUPOS = { { "", "" }, { "mil", "mil" }, { "milhão", "milhões" }, { "bilhão", "bilhões" },
			{ "trilhão", "trilhões" } };

	private static final BigInteger MIL = BigInteger.valueOf(1000);

	private final BigDecimal valor;

	public NumeroExtenso(final BigDecimal valor) {
		this.valor = valor == null ? BigDecimal.ZERO : valor.setScale(2, RoundingMode.HALF_UP);
	}

	public BigDecimal getValor() {
		return valor;
	}

	@Override
	public String toString() {
		BigDecimal absoluto = valor.abs();
		BigInteger reais = absoluto.toBigInteger();
		int centavos = absoluto.subtract(new BigDecimal(reais)).movePointRight(2).intValue();

		StringBuilder sb = new StringBuilder();
		if (valor.signum() < 0) {
			sb.append("menos ");
		}
		if (reais.signum() > 0) {
			sb.append(inteiroPorExtenso(reais));
			// "um milhão de reais": a round million or more takes "de".
			boolean milhoesRedondos = reais.compareTo(BigInteger.valueOf(1000000)) >= 0
					&& reais.mod(BigInteger.valueOf(1000000)).signum() == 0;
			sb.append(milhoesRedondos ? " de " : " ").append(reais.equals(BigInteger.ONE) ? "real" : "reais");
		}
		if (centavos > 0) {
			if (reais.signum() > 0) {
				sb.append(" e ");
			}
			sb.append(inteiroPorExtenso(BigInteger.valueOf(centavos))).append(centavos == 1 ? " centavo" : " centavos");
		}
		if (reais.signum() == 0 && centavos == 0) {
			sb.append("zero reais");
		}
		return sb.toString();
	}

	private static String inteiroPorExtenso(final BigInteger numero) {
		List<Integer> grupos = new ArrayList<Integer>();
		BigInteger resto = numero;
		while (resto.signum() > 0) {
			grupos.add(resto.mod(MIL).intValue());
			resto = resto.divide(MIL);
		}
		if (grupos.size() > GRUPOS.length) {
			throw new IllegalArgumentException("Valor grande demais para ser escrito por extenso: " + numero);
		}

		List<String> partes = new ArrayList<String>();
		List<Integer> valoresPartes = new ArrayList<Integer>();
		List<Integer> ordens = new ArrayList<Integer>();
		for (int i = grupos.size() - 1; i >= 0; i--) {
			int grupo = grupos.get(i);
			if (grupo == 0) {
				continue;
			}
			String texto = (i == 1 && grupo == 1) ? "" : centenaPorExtenso(grupo);
			if (i > 0) {
				texto = (texto.isEmpty() ? "" : texto + " ") + GRUPOS[i][grupo == 1 ? 0 : 1];
			}
			partes.add(texto);
			valoresPartes.add(grupo);
			ordens.add(i);
		}

		// The last group is joined with "e" when it is below one hundred or a round hundred, as in
		// "mil e quinhentos"; otherwise the hundreds follow "mil" after a space, and larger groups
		// are separated by commas, as in "um milhão, duzentos mil trezentos e dez".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < partes.size(); i++) {
			if (i > 0) {
				boolean ultimo = i == partes.size() - 1;
				int grupo = valoresPartes.get(i);
				if (ultimo && (grupo < 100 || grupo % 100 == 0)) {
					sb.append(" e ");
				} else {
					sb.append(ordens.get(i - 1) == 1 ? " " : ", ");
				}
			}
			sb.append(partes.get(i));
		}
		return sb.toString();
	}

	private static String centenaPorExtenso(final int numero) {
		if (numero == 100) {
			return "cem";
		}
		int centena = numero / 100;
		int dezenaUnidade = numero % 100;
		StringBuilder sb = new StringBuilder(CENTENAS[centena]);
		if (dezenaUnidade > 0) {
			if (sb.length() > 0) {
				sb.append(" e ");
			}
			if (dezenaUnidade < 20) {
				sb.append(UNIDADES[dezenaUnidade]);
			} else {
				sb.append(DEZENAS[dezenaUnidade / 10]);
				if (dezenaUnidade % 10 > 0) {
					sb.append(" e ").append(UNIDADES[dezenaUnidade % 10]);
				}
			}
		}
		return sb.toString();
	}

}
