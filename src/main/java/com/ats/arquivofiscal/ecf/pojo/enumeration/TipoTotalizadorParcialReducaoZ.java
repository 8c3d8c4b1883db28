/*
 * Kinds of partial totalizer of a Z reduction, as coded by the fiscal printers: "01T1800" is the
 * first ICMS-taxed totalizer at 18.00%, "02S0500" an ISSQN-taxed one at 5.00%, "F1", "I1" and "N1"
 * ICMS substitution, exemption and non-incidence, "FS1", "IS1" and "NS1" their ISSQN versions, and
 * "OPNF", "DT", "DS", "AT", "AS", "Can-T" and "Can-S" the non-fiscal operations, discounts,
 * additions and cancellations. parse turns a code into its kind, with the rate of a taxed one.
 */
package com.ats.arquivofiscal.ecf.pojo.enumeration;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum TipoTotalizadorParcialReducaoZ {

	TRIBUTADO_ICMS("\\d{2}T(\\d{4})"),
	TRIBUTADO_ISSQN("\\d{2}S(\\d{4})"),
	SUBSTITUICAO_TRIBUTARIA_ICMS("F\\d"),
	ISENTO_ICMS("I\\d"),
	NAO_INCIDENCIA_ICMS("N\\d"),
	SUBSTITUICAO_TRIBUTARIA_ISSQN("FS\\d"),
	ISENTO_ISSQN("IS\\d"),
	NAO_INCIDENCIA_ISSQN("NS\\d"),
	OPERACOES_NAO_FISCAIS("OPNF"),
	DESCONTO_ICMS("DT"),
	DESCONTO_ISSQN("DS"),
	ACRESCIMO_ICMS("AT"),
	ACRESCIMO_ISSQN("AS"),
	CANCELAMENTO_ICMS("Can-T"),
	CANCELAMENTO_ISSQN("Can-S");

	private final Pattern padrao;

	private TipoTotalizadorParcialReducaoZ(String padrao) {
		this.padrao = Pattern.compile(padrao);
	}

	/**
	 * @param codigo código do totalizador parcial, como "01T1800" ou "F1"
	 * @return o tipo do totalizador, com a alíquota quando for tributado
	 * @throws ParseException se o código não for de nenhum tipo conhecido
	 */
	public static Totalizador parse(String codigo) throws ParseException {
		String texto = codigo == null ? "" : codigo.trim();
		for (TipoTotalizadorParcialReducaoZ tipo : values()) {
			Matcher m = tipo.padrao.matcher(texto);
			if (m.matches()) {
				double aliquota = m.groupCount() > 0 ? Integer.parseInt(m.group(1)) / 100d : 0d;
				return new Totalizador(tipo, aliquota);
			}
		}
		throw new ParseException("Código de totalizador parcial inválido: " + codigo, 0);
	}

	/**
	 * A parsed totalizer code: its kind and, for the taxed kinds, the rate in percent.
	 */
	public static class Totalizador {

		private final TipoTotalizadorParcialReducaoZ tipo;
		private final double aliquota;

		public Totalizador(TipoTotalizadorParcialReducaoZ tipo, double aliquota) {
			this.tipo = tipo;
			this.aliquota = aliquota;
		}

		public TipoTotalizadorParcialReducaoZ getTipo() {
			return tipo;
		}

		public double getAliquota() {
			return aliquota;
		}
	}
}
