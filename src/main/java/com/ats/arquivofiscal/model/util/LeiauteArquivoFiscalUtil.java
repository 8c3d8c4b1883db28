/*
 * Writes and reads the lines of fiscal files from the record classes, whose getters carry
 * CampoArquivoFiscal. The SPED layouts are delimited: "|REG|field 2|field 3|...|", with dates as
 * ddMMyyyy, months as MMyyyy, numbers with a comma and the declared decimal places, codes of
 * ValorCampoArquivoFiscal enumerations, text cut at tamanhoMaximo and null as an empty field. The
 * Sintegra layout is fixed-width: each field fills its columns, numbers right-aligned with zeros
 * and their decimal places implied (two unless declared), dates as yyyyMMdd and text left-aligned
 * with spaces. preencheLinhaPosicional reads such a line back into a record through the setters.
 */
package com.ats.arquivofiscal.model.util;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.framework.exception.DataConversionException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.util.StringUtil;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LeiauteArquivoFiscalUtil {

	private static final Map<Class<?>, List<Campo>> CACHE = new ConcurrentHashMap<>();

	private LeiauteArquivoFiscalUtil() {
	}

	/**
	 * One annotated field of a record class: its getter, its annotation and, when there is one,
	 * the setter of the same property.
	 */
	public static final class Campo {

		private final Method getter;
		private final Method setter;
		private final CampoArquivoFiscal anotacao;

		Campo(Method getter, Method setter, CampoArquivoFiscal anotacao) {
			this.getter = getter;
			this.setter = setter;
			this.anotacao = anotacao;
		}

		public CampoArquivoFiscal getAnotacao() {
			return anotacao;
		}

		public Class<?> getTipo() {
			return getter.getReturnType();
		}

		public Object valor(Object registro) {
			try {
				return getter.invoke(registro);
			} catch (Exception e) {
				throw new DataConversionException("Não foi possível ler o campo " + getter.getName() + " do registro " + registro.getClass().getSimpleName(), e);
			}
		}

		public void atribui(Object registro, Object valor) {
			if (setter == null) {
				return;
			}
			try {
				setter.invoke(registro, valor);
			} catch (Exception e) {
				throw new DataConversionException("Não foi possível preencher o campo " + setter.getName() + " do registro " + registro.getClass().getSimpleName(), e);
			}
		}

		/**
		 * Width of a fixed-width field: tamanho, or the span of its columns.
		 */
		public int largura() {
			return anotacao.tamanho() > 0 ? anotacao.tamanho() : anotacao.posicaoFinal() - anotacao.posicaoInicial() + 1;
		}
	}

	/**
	 * @return os campos anotados da classe, em ordem de posição
	 */
	public static List<Campo> campos(Class<?> classe) {
		List<Campo> campos = CACHE.get(classe);
		if (campos == null) {
			campos = new ArrayList<>();
			for (Method m : classe.getMethods()) {
				CampoArquivoFiscal anotacao = m.getAnnotation(CampoArquivoFiscal.class);
				if (anotacao != null && !m.isBridge() && m.getParameterTypes().length == 0) {
					campos.add(new Campo(m, setter(classe, m), anotacao));
				}
			}
			Collections.sort(campos, new Comparator<Campo>() {
				@Override
				public int compare(Campo c1, Campo c2) {
					return Integer.compare(c1.anotacao.posicaoInicial(), c2.anotacao.posicaoInicial());
				}
			});
			campos = Collections.unmodifiableList(campos);
			CACHE.put(classe, campos);
		}
		return campos;
	}

	private static Method setter(Class<?> classe, Method getter) {
		String nome = getter.getName().startsWith("is") ? getter.getName().substring(2) : getter.getName().substring(3);
		for (Method m : classe.getMethods()) {
			if (m.getName().equals("set" + nome) && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0].isAssignableFrom(getter.getReturnType())) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Monta a linha delimitada por "|" de um registro do SPED.
	 *
	 * @param codigoRegistro conteúdo do campo 1 (REG)
	 * @param registro registro com os campos anotados a partir da posição 2
	 */
	public static String linhaDelimitada(String codigoRegistro, Object registro) {
		List<Campo> campos = campos(registro.getClass());
		int ultimo = campos.isEmpty() ? 1 : campos.get(campos.size() - 1).anotacao.posicaoInicial();
		String[] valores = new String[Math.max(ultimo, 1)];
		Arrays.fill(valores, "");
		valores[0] = codigoRegistro;
		for (Campo campo : campos) {
			int posicao = campo.anotacao.posicaoInicial();
			if (posicao >= 2) {
				valores[posicao - 1] = formataDelimitado(campo.valor(registro), campo.anotacao);
			}
		}
		StringBuilder linha = new StringBuilder("|");
		for (String valor : valores) {
			linha.append(valor).append('|');
		}
		return linha.toString();
	}

	static String formataDelimitado(Object valor, CampoArquivoFiscal campo) {
		if (valor == null) {
			return "";
		}
		if (valor instanceof ValorCampoArquivoFiscal) {
			return nuloVazio(((ValorCampoArquivoFiscal) valor).getValorArquivoFiscal());
		}
		if (valor instanceof Date) {
			return new SimpleDateFormat("ddMMyyyy").format((Date) valor);
		}
		if (valor instanceof AnoMes) {
			AnoMes anoMes = (AnoMes) valor;
			return StringUtil.strZero(String.valueOf(anoMes.getMes()), 2) + StringUtil.strZero(String.valueOf(anoMes.getAno()), 4);
		}
		if (valor instanceof BigDecimal || valor instanceof Double || valor instanceof Float) {
			BigDecimal numero = valor instanceof BigDecimal ? (BigDecimal) valor : BigDecimal.valueOf(((Number) valor).doubleValue());
			if (campo.decimais() > 0) {
				numero = numero.setScale(campo.decimais(), RoundingMode.HALF_UP);
			}
			return numero.toPlainString().replace('.', ',');
		}
		if (valor instanceof Boolean) {
			return ((Boolean) valor) ? "S" : "N";
		}
		if (campo.tamanho() > 0 && (valor instanceof Integer || valor instanceof Long || valor instanceof BigInteger)) {
			return StringUtil.strZero(valor.toString(), campo.tamanho());
		}
		String texto = valor.toString();
		if (campo.tamanhoMaximo() > 0 && texto.length() > campo.tamanhoMaximo()) {
			texto = texto.substring(0, campo.tamanhoMaximo());
		}
		return texto;
	}

	/**
	 * Monta a linha de largura fixa de um registro do Sintegra.
	 *
	 * @param prefixo tipo (e subtipo) do registro, gravado a partir da coluna 1
	 * @param tamanhoLinha largura total da linha
	 */
	public static String linhaPosicional(String prefixo, Object registro, int tamanhoLinha) {
		char[] linha = new char[tamanhoLinha];
		Arrays.fill(linha, ' ');
		escreve(linha, 1, prefixo.length(), prefixo);
		for (Campo campo : campos(registro.getClass())) {
			int largura = campo.largura();
			escreve(linha, campo.anotacao.posicaoInicial(), largura,
					formataPosicional(campo.valor(registro), campo.getTipo(), largura, campo.anotacao.decimais()));
		}
		return new String(linha);
	}

	private static void escreve(char[] linha, int coluna, int largura, String texto) {
		for (int i = 0; i < largura && coluna - 1 + i < linha.length; i++) {
			linha[coluna - 1 + i] = i < texto.length() ? texto.charAt(i) : ' ';
		}
	}

	static String formataPosicional(Object valor, Class<?> tipo, int largura, int decimais) {
		if (ehNumero(tipo)) {
			BigDecimal numero = valor == null ? BigDecimal.ZERO
					: valor instanceof BigDecimal ? (BigDecimal) valor : new BigDecimal(valor.toString());
			if (ehDecimal(tipo)) {
				numero = numero.movePointRight(decimaisPosicionais(decimais));
			}
			String digitos = numero.setScale(0, RoundingMode.HALF_UP).abs().toPlainString();
			return StringUtil.ultimos(StringUtil.strZero(digitos, largura), largura);
		}
		String texto;
		if (valor == null) {
			texto = "";
		} else if (valor instanceof ValorCampoArquivoFiscal) {
			texto = nuloVazio(((ValorCampoArquivoFiscal) valor).getValorArquivoFiscal());
		} else if (valor instanceof Date) {
			texto = new SimpleDateFormat("yyyyMMdd").format((Date) valor);
		} else {
			texto = valor.toString();
		}
		return StringUtil.limitaTamanho(StringUtil.padRight(texto, largura, ' '), largura);
	}

	/**
	 * Preenche o registro com os campos de uma linha de largura fixa.
	 */
	public static void preencheLinhaPosicional(Object registro, String linha) {
		for (Campo campo : campos(registro.getClass())) {
			int inicio = campo.anotacao.posicaoInicial() - 1;
			int fim = Math.min(inicio + campo.largura(), linha.length());
			String texto = inicio < linha.length() ? linha.substring(inicio, fim) : "";
			campo.atribui(registro, converte(texto, campo.getTipo(), campo.anotacao.decimais()));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object converte(String texto, Class<?> tipo, int decimais) {
		String valor = texto.trim();
		if (ehNumero(tipo)) {
			BigDecimal numero = valor.isEmpty() ? BigDecimal.ZERO : new BigDecimal(StringUtil.somenteDigitos(valor).isEmpty() ? "0" : valor);
			if (ehDecimal(tipo)) {
				numero = numero.movePointLeft(decimaisPosicionais(decimais));
			}
			if (tipo == BigDecimal.class) {
				return numero;
			}
			if (tipo == double.class || tipo == Double.class) {
				return numero.doubleValue();
			}
			if (tipo == float.class || tipo == Float.class) {
				return numero.floatValue();
			}
			if (tipo == long.class || tipo == Long.class) {
				return numero.longValue();
			}
			if (tipo == BigInteger.class) {
				return numero.toBigInteger();
			}
			return numero.intValue();
		}
		if (Date.class.isAssignableFrom(tipo)) {
			if (valor.isEmpty() || StringUtil.somenteDigitos(valor).matches("0*")) {
				return null;
			}
			try {
				SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");
				formato.setLenient(false);
				return formato.parse(valor);
			} catch (ParseException e) {
				throw new DataConversionException("Data inválida no arquivo fiscal: " + valor, e);
			}
		}
		if (tipo.isEnum()) {
			for (Object constante : tipo.getEnumConstants()) {
				String codigo = constante instanceof ValorCampoArquivoFiscal ? ((ValorCampoArquivoFiscal) constante).getValorArquivoFiscal()
						: ((Enum) constante).name();
				if (codigo != null && codigo.trim().equals(valor)) {
					return constante;
				}
			}
			return null;
		}
		return valor;
	}

	private static int decimaisPosicionais(int decimais) {
		return decimais > 0 ? decimais : 2;
	}

	private static boolean ehNumero(Class<?> tipo) {
		return tipo.isPrimitive() && tipo != boolean.class && tipo != char.class || Number.class.isAssignableFrom(tipo);
	}

	private static boolean ehDecimal(Class<?> tipo) {
		return tipo == double.class || tipo == Double.class || tipo == float.class || tipo == Float.class || tipo == BigDecimal.class;
	}

	private static String nuloVazio(String s) {
		return s == null ? "" : s;
	}
}
