/*
 * Business object for states. Besides the lookup by abbreviation it validates a state
 * registration (inscrição estadual) by the public rules of each state: the number of digits, the
 * fixed prefix some states require and the check digits, each state with its own weights and
 * modulus. Formatting characters are ignored, and "ISENTO" (exempt) is accepted for any state.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

public class EstadoBOImpl<Pojo extends Estado> extends GenericBO<Pojo, Long> implements EstadoBO<Pojo> {

	private static final long serialVersionUID = -4626009473092391712L;

	private static final int[] PESOS_9_2 = { 9, 8, 7, 6, 5, 4, 3, 2 };

	@Override
	public Pojo buscaUFEstado(String uf) {
		return CollectionUtil.primeiro(buscaPorCampo("uf", uf));
	}

	/**
	 * Reads the UF of the state (loaded again when it is a reference) and checks the registration
	 * by its rules; a state without UF fails the check.
	 */
	@Override
	public Boolean inscricaoEstadualValida(Estado estado, String inscricaoEstadual) {
		Estado carregado = estado != null && estado.getUf() == null && estado.getId() != null ? buscaPeloId(estado.getId()) : estado;
		return inscricaoEstadualValida(carregado == null ? null : carregado.getUf(), inscricaoEstadual);
	}

	@Override
	public Boolean inscricaoEstadualValida(String uf, String inscricaoEstadual) {
		if (NullUtil.isEmpty(uf) || NullUtil.isEmpty(inscricaoEstadual)) {
			return false;
		}
		if ("ISENTO".equalsIgnoreCase(inscricaoEstadual.trim())) {
			return true;
		}
		String ie = inscricaoEstadual.replaceAll("[^0-9Pp]", "").toUpperCase();
		if (ie.isEmpty()) {
			return false;
		}
		if (ie.startsWith("P")) {
			// Produtor rural de SP: P + 12 dígitos, com um único dígito verificador na 9ª posição.
			return "SP".equalsIgnoreCase(uf) && ie.length() == 13 && somenteDigitos(ie.substring(1))
					&& digito(ie.substring(1), 8, new int[] { 1, 3, 4, 5, 6, 7, 8, 10 }, Regra.RESTO_ULTIMO_DIGITO);
		}
		if (!somenteDigitos(ie)) {
			return false;
		}
		switch (uf.toUpperCase()) {
			case "AC": return ie.length() == 13 && ie.startsWith("01")
					&& digito(ie, 11, new int[] { 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.ONZE_MENOS_RESTO)
					&& digito(ie, 12, new int[] { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.ONZE_MENOS_RESTO);
			case "AL": return ie.length() == 9 && ie.startsWith("24") && digito(ie, 8, PESOS_9_2, Regra.VEZES_DEZ_RESTO);
			case "AP": return validaAmapa(ie);
			case "AM": return ie.length() == 9 && digito(ie, 8, PESOS_9_2, Regra.RESTO_MENOR_DOIS_ZERO);
			case "BA": return validaBahia(ie);
			case "CE":
			case "PB":
			case "PI":
			case "SE": return ie.length() == 9 && digito(ie, 8, PESOS_9_2, Regra.ONZE_MENOS_RESTO);
			case "DF": return ie.length() == 13 && ie.startsWith("07")
					&& digito(ie, 11, new int[] { 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.ONZE_MENOS_RESTO)
					&& digito(ie, 12, new int[] { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.ONZE_MENOS_RESTO);
			case "ES":
			case "SC": return ie.length() == 9 && digito(ie, 8, PESOS_9_2, Regra.RESTO_MENOR_DOIS_ZERO);
			case "GO": return validaGoias(ie);
			case "MA": return ie.length() == 9 && ie.startsWith("12") && digito(ie, 8, PESOS_9_2, Regra.RESTO_MENOR_DOIS_ZERO);
			case "PA": return ie.length() == 9 && ie.startsWith("15") && digito(ie, 8, PESOS_9_2, Regra.RESTO_MENOR_DOIS_ZERO);
			case "MT": return validaMatoGrosso(ie);
			case "MS": return ie.length() == 9 && ie.startsWith("28") && digito(ie, 8, PESOS_9_2, Regra.ONZE_MENOS_RESTO);
			case "MG": return validaMinasGerais(ie);
			case "PR": return ie.length() == 10
					&& digito(ie, 8, new int[] { 3, 2, 7, 6, 5, 4, 3, 2 }, Regra.RESTO_MENOR_DOIS_ZERO)
					&& digito(ie, 9, new int[] { 4, 3, 2, 7, 6, 5, 4, 3, 2 }, Regra.RESTO_MENOR_DOIS_ZERO);
			case "PE": return validaPernambuco(ie);
			case "RJ": return ie.length() == 8 && digito(ie, 7, new int[] { 2, 7, 6, 5, 4, 3, 2 }, Regra.RESTO_MENOR_DOIS_ZERO);
			case "RN": return validaRioGrandeNorte(ie);
			case "RS": return ie.length() == 10 && digito(ie, 9, new int[] { 2, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.ONZE_MENOS_RESTO);
			case "RO": return validaRondonia(ie);
			case "RR": return validaRoraima(ie);
			case "SP": return ie.length() == 12
					&& digito(ie, 8, new int[] { 1, 3, 4, 5, 6, 7, 8, 10 }, Regra.RESTO_ULTIMO_DIGITO)
					&& digito(ie, 11, new int[] { 3, 2, 10, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.RESTO_ULTIMO_DIGITO);
			case "TO": return validaTocantins(ie);
			default: return false;
		}
	}

	/**
	 * Como o dígito verificador é obtido da soma ponderada.
	 */
	private enum Regra {
		/** 11 - (soma % 11); 10 ou 11 viram 0. */
		ONZE_MENOS_RESTO,
		/** resto 0 ou 1 dá 0; senão 11 - resto. */
		RESTO_MENOR_DOIS_ZERO,
		/** (soma * 10) % 11; 10 vira 0. */
		VEZES_DEZ_RESTO,
		/** último algarismo de (soma % 11). */
		RESTO_ULTIMO_DIGITO;

		int calcula(int soma) {
			int resto = soma % 11;
			switch (this) {
				case ONZE_MENOS_RESTO: return (11 - resto) >= 10 ? 0 : 11 - resto;
				case RESTO_MENOR_DOIS_ZERO: return resto < 2 ? 0 : 11 - resto;
				case VEZES_DEZ_RESTO: return ((soma * 10) % 11) == 10 ? 0 : (soma * 10) % 11;
				default: return resto % 10;
			}
		}
	}

	/**
	 * Confere o dígito na posição informada, calculado sobre os algarismos que o precedem com os
	 * pesos informados (um por algarismo).
	 */
	private static boolean digito(String ie, int posicao, int[] pesos, Regra regra) {
		return valor(ie, posicao) == regra.calcula(soma(ie, 0, pesos));
	}

	private static int soma(String ie, int inicio, int[] pesos) {
		int soma = 0;
		for (int i = 0; i < pesos.length; i++) {
			soma += valor(ie, inicio + i) * pesos[i];
		}
		return soma;
	}

	private static int valor(String ie, int posicao) {
		return Character.digit(ie.charAt(posicao), 10);
	}

	private static boolean somenteDigitos(String valor) {
		return valor.matches("[0-9]+");
	}

	private static boolean validaAmapa(String ie) {
		if (ie.length() != 9 || !ie.startsWith("03")) {
			return false;
		}
		long numero = Long.parseLong(ie.substring(0, 8));
		int p = 0;
		int d = 0;
		if (numero >= 3000001L && numero <= 3017000L) {
			p = 5;
		} else if (numero >= 3017001L && numero <= 3019022L) {
			p = 9;
			d = 1;
		}
		int resto = (p + soma(ie, 0, PESOS_9_2)) % 11;
		int digito = 11 - resto;
		if (digito == 10) {
			digito = 0;
		} else if (digito == 11) {
			digito = d;
		}
		return valor(ie, 8) == digito;
	}

	private static boolean validaBahia(String ie) {
		if (ie.length() != 8 && ie.length() != 9) {
			return false;
		}
		// O primeiro dígito (8 posições) ou o segundo (9 posições) decide entre módulo 10 e 11.
		int base = ie.length() - 2;
		int seletor = valor(ie, ie.length() == 8 ? 0 : 1);
		boolean modulo10 = seletor <= 5 || seletor == 8;
		int[] pesosSegundo = pesosDecrescentes(base + 1);
		int segundo = digitoBahia(soma(ie, 0, pesosSegundo), modulo10);
		if (valor(ie, base + 1) != segundo) {
			return false;
		}
		String comSegundo = ie.substring(0, base) + segundo;
		int primeiro = digitoBahia(soma(comSegundo, 0, pesosDecrescentes(base + 2)), modulo10);
		return valor(ie, base) == primeiro;
	}

	private static int digitoBahia(int soma, boolean modulo10) {
		if (modulo10) {
			return (10 - soma % 10) % 10;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

	/**
	 * Pesos decrescentes até 2, começando pelo valor informado: 7 dá {7, 6, 5, 4, 3, 2}.
	 */
	private static int[] pesosDecrescentes(int maior) {
		int[] pesos = new int[maior - 1];
		for (int i = 0; i < pesos.length; i++) {
			pesos[i] = maior - i;
		}
		return pesos;
	}

	private static boolean validaGoias(String ie) {
		if (ie.length() != 9 || !(ie.startsWith("10") || ie.startsWith("11") || ie.startsWith("15") || ie.charAt(0) == '2')) {
			return false;
		}
		int resto = soma(ie, 0, PESOS_9_2) % 11;
		int digito;
		if (resto == 0) {
			digito = 0;
		} else if (resto == 1) {
			long numero = Long.parseLong(ie.substring(0, 8));
			digito = numero >= 10103105L && numero <= 10119997L ? 1 : 0;
		} else {
			digito = 11 - resto;
		}
		return valor(ie, 8) == digito;
	}

	private static boolean validaMatoGrosso(String ie) {
		if (ie.length() > 11) {
			return false;
		}
		String completa = String.format("%11s", ie).replace(' ', '0');
		return digito(completa, 10, new int[] { 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.RESTO_MENOR_DOIS_ZERO);
	}

	private static boolean validaMinasGerais(String ie) {
		if (ie.length() != 13) {
			return false;
		}
		// Primeiro dígito: insere 0 após o código do município e soma os algarismos dos produtos
		// pelos pesos 1 e 2 alternados; o dígito completa a dezena seguinte.
		String base = ie.substring(0, 3) + "0" + ie.substring(3, 11);
		int soma = 0;
		for (int i = 0; i < base.length(); i++) {
			int produto = valor(base, i) * (i % 2 == 0 ? 1 : 2);
			soma += produto / 10 + produto % 10;
		}
		int primeiro = (10 - soma % 10) % 10;
		if (valor(ie, 11) != primeiro) {
			return false;
		}
		return digito(ie, 12, new int[] { 3, 2, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.RESTO_MENOR_DOIS_ZERO);
	}

	private static boolean validaPernambuco(String ie) {
		if (ie.length() == 9) {
			return digito(ie, 7, new int[] { 8, 7, 6, 5, 4, 3, 2 }, Regra.RESTO_MENOR_DOIS_ZERO)
					&& digito(ie, 8, PESOS_9_2, Regra.RESTO_MENOR_DOIS_ZERO);
		}
		if (ie.length() == 14) {
			int digito = 11 - soma(ie, 0, new int[] { 5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3, 2 }) % 11;
			return valor(ie, 13) == (digito > 9 ? digito - 10 : digito);
		}
		return false;
	}

	private static boolean validaRioGrandeNorte(String ie) {
		if (!ie.startsWith("20")) {
			return false;
		}
		if (ie.length() == 9) {
			return digito(ie, 8, PESOS_9_2, Regra.VEZES_DEZ_RESTO);
		}
		if (ie.length() == 10) {
			return digito(ie, 9, new int[] { 10, 9, 8, 7, 6, 5, 4, 3, 2 }, Regra.VEZES_DEZ_RESTO);
		}
		return false;
	}

	private static boolean validaRondonia(String ie) {
		if (ie.length() == 14) {
			int digito = 11 - soma(ie, 0, new int[] { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }) % 11;
			return valor(ie, 13) == (digito >= 10 ? digito - 10 : digito);
		}
		if (ie.length() == 9) {
			// Formato antigo: os três primeiros algarismos (município) não entram no cálculo.
			int digito = 11 - soma(ie, 3, new int[] { 6, 5, 4, 3, 2 }) % 11;
			return valor(ie, 8) == (digito >= 10 ? digito - 10 : digito);
		}
		return false;
	}

	private static boolean validaRoraima(String ie) {
		if (ie.length() != 9 || !ie.startsWith("24")) {
			return false;
		}
		return valor(ie, 8) == soma(ie, 0, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }) % 9;
	}

	private static boolean validaTocantins(String ie) {
		String base;
		if (ie.length() == 11) {
			// O 3º e o 4º algarismos (tipo de empresa) não entram no cálculo.
			base = ie.substring(0, 2) + ie.substring(4);
		} else if (ie.length() == 9) {
			base = ie;
		} else {
			return false;
		}
		return digito(base, 8, PESOS_9_2, Regra.RESTO_MENOR_DOIS_ZERO);
	}
}
