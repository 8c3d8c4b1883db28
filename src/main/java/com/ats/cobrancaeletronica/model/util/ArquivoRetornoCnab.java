/*
 * Reads the titles of a bank return file. CNAB 240: segment T (occurrence, nosso número, document
 * number, due date, title value, company's field, reasons) followed by its segment U (interest,
 * paid value, occurrence and credit dates). CNAB 400: one detail line ("1") each, in the Bradesco
 * or Itaú positions of the nosso número. The occurrence codes become their kind: entry confirmed,
 * payment, protest, rejection or other.
 */
package com.ats.cobrancaeletronica.model.util;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class ArquivoRetornoCnab {

	private ArquivoRetornoCnab() {
	}

	/**
	 * Reads the bytes line by line as ISO-8859-1 text. Lines that match neither model's detail
	 * rule, such as headers, trailers and other segments, are skipped. Titles keep the file's
	 * order, and an empty array gives an empty list.
	 */
	public static List<TituloArquivoRetorno> le(byte[] arquivo, ModeloArquivoRetorno modelo, String banco) {
		List<TituloArquivoRetorno> titulos = new ArrayList<TituloArquivoRetorno>();
		BufferedReader leitor = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(arquivo), StandardCharsets.ISO_8859_1));
		try {
			// Holds the title of the latest segment T until its segment U completes it. A U that
			// comes with no pending T is ignored.
			TituloArquivoRetorno ultimo = null;
			for (String linha = leitor.readLine(); linha != null; linha = leitor.readLine()) {
				// Positions are counted from 1 and include both ends, as RegistroCnab.campo takes
				// them; position 8 is the record type, and "3" marks a detail. A line shorter than
				// a field's start gives "" for that field.
				if (modelo == ModeloArquivoRetorno.CNAB240 && "3".equals(RegistroCnab.campo(linha, 8, 8))) {
					String segmento = RegistroCnab.campo(linha, 14, 14);
					if ("T".equals(segmento)) {
						ultimo = new TituloArquivoRetorno();
						ultimo.setOcorrencia(RegistroCnab.campo(linha, 16, 17));
						ultimo.setNossoNumero(RegistroCnab.campo(linha, 38, 57));
						ultimo.setNumeroDocumento(RegistroCnab.campo(linha, 59, 73));
						ultimo.setDataVencimento(data(RegistroCnab.campo(linha, 74, 81), "ddMMyyyy"));
						ultimo.setValorTitulo(valor(RegistroCnab.campo(linha, 82, 96)));
						ultimo.setUsoEmpresa(RegistroCnab.campo(linha, 106, 130));
						ultimo.setMotivo(RegistroCnab.campo(linha, 214, 223));
						ultimo.setTipoOcorrencia(tipo(modelo, banco, ultimo.getOcorrencia()));
						// The title is added as soon as its T is read, so a T without a U still
						// appears, with interest, paid value and the occurrence and credit dates
						// left unset.
						titulos.add(ultimo);
					} else if ("U".equals(segmento) && ultimo != null) {
						ultimo.setValorJuros(valor(RegistroCnab.campo(linha, 18, 32)));
						ultimo.setValorPago(valor(RegistroCnab.campo(linha, 78, 92)));
						ultimo.setDataOcorrencia(data(RegistroCnab.campo(linha, 138, 145), "ddMMyyyy"));
						ultimo.setDataCredito(data(RegistroCnab.campo(linha, 146, 153), "ddMMyyyy"));
						// Clearing it makes a second U after the same T be ignored instead of
						// overwriting the first one's values.
						ultimo = null;
					}
				} else if (modelo == ModeloArquivoRetorno.CNAB400 && linha.startsWith("1")) {
					TituloArquivoRetorno titulo = new TituloArquivoRetorno();
					titulo.setUsoEmpresa(RegistroCnab.campo(linha, 38, 62));
					// Itaú takes 8 characters (63 to 70); any other bank takes 12 (71 to 82).
					titulo.setNossoNumero(BoletoBancario.ITAU.equals(banco) ? RegistroCnab.campo(linha, 63, 70) : RegistroCnab.campo(linha, 71, 82));
					titulo.setOcorrencia(RegistroCnab.campo(linha, 109, 110));
					// With the two-digit pattern yy, SimpleDateFormat places the year within 80
					// years before and 20 years after the current date.
					titulo.setDataOcorrencia(data(RegistroCnab.campo(linha, 111, 116), "ddMMyy"));
					titulo.setNumeroDocumento(RegistroCnab.campo(linha, 117, 126));
					titulo.setDataVencimento(data(RegistroCnab.campo(linha, 147, 152), "ddMMyy"));
					titulo.setValorTitulo(valor(RegistroCnab.campo(linha, 153, 165)));
					titulo.setValorPago(valor(RegistroCnab.campo(linha, 254, 266)));
					titulo.setValorJuros(valor(RegistroCnab.campo(linha, 267, 279)));
					titulo.setDataCredito(data(RegistroCnab.campo(linha, 296, 301), "ddMMyy"));
					titulo.setMotivo(BoletoBancario.ITAU.equals(banco) ? RegistroCnab.campo(linha, 378, 385) : RegistroCnab.campo(linha, 319, 328));
					titulo.setTipoOcorrencia(tipo(modelo, banco, titulo.getOcorrencia()));
					titulos.add(titulo);
				}
			}
			leitor.close();
		} catch (IOException e) {
			// Only failures of readLine reach here; bad dates already come out of data as
			// ValidationException.
			throw new ValidationException("Ocorreu um problema durante a leitura do arquivo de retorno.", e);
		}
		return titulos;
	}

	/**
	 * Codes of CNAB 240 (FEBRABAN), and of CNAB 400 with those proper to Bradesco (15 payment in
	 * the notary's office, 24/27/30/32 rejections) and Itaú (08 payment in the notary's office, 32
	 * written off by protest).
	 */
	public static TipoOcorrenciaRetorno tipo(ModeloArquivoRetorno modelo, String banco, String codigo) {
		// The lists are built on each call because each branch below adds its own codes. Every
		// case shares 06 and 17 for payment, 19 and 23 for protest, and 03 for rejection.
		List<String> liquidacao = new ArrayList<String>(Arrays.asList("06", "17"));
		List<String> protesto = new ArrayList<String>(Arrays.asList("19", "23"));
		List<String> rejeicao = new ArrayList<String>(Arrays.asList("03"));
		if (modelo == ModeloArquivoRetorno.CNAB240) {
			protesto.add("25");
			rejeicao.addAll(Arrays.asList("26", "30"));
		} else if (BoletoBancario.ITAU.equals(banco)) {
			liquidacao.add("08");
			protesto.add("32");
		} else {
			liquidacao.add("15");
			rejeicao.addAll(Arrays.asList("24", "27", "30", "32"));
		}

		// In each case no code sits in two lists, so the order of the checks is never tested. A
		// null or unknown code reaches OUTRA.
		if ("02".equals(codigo)) {
			return TipoOcorrenciaRetorno.ENTRADA_CONFIRMADA;
		}
		if (liquidacao.contains(codigo)) {
			return TipoOcorrenciaRetorno.LIQUIDACAO;
		}
		if (protesto.contains(codigo)) {
			return TipoOcorrenciaRetorno.PROTESTO;
		}
		return rejeicao.contains(codigo) ? TipoOcorrenciaRetorno.REJEICAO : TipoOcorrenciaRetorno.OUTRA;
	}

	/**
	 * The field holds cents: "000000000012345" gives 12345 / 100 = 123.45. When somenteDigitos
	 * leaves nothing, the value is 0.
	 */
	private static double valor(String centavos) {
		String digitos = StringUtil.somenteDigitos(centavos);
		return NullUtil.isEmpty(digitos) ? 0d : Long.parseLong(digitos) / 100d;
	}

	private static Date data(String texto, String formato) {
		// Blank or all-zero fields mean no date and give null.
		if (NullUtil.isEmpty(texto) || texto.matches("0+")) {
			return null;
		}
		SimpleDateFormat formatador = new SimpleDateFormat(formato);
		// Without lenient parsing, an impossible date such as 31022024 fails instead of rolling
		// over into March.
		formatador.setLenient(false);
		try {
			return formatador.parse(texto);
		} catch (ParseException e) {
			throw new ValidationException("Data \"" + texto + "\" inválida no arquivo de retorno.", e);
		}
	}
}
