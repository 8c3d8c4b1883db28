/*
 * Converts objects to and from JSON with Jackson. Properties the target class does not have are
 * ignored when reading; a date without time ("2027-01-20") is read as that day in the program's zone, not as
 * midnight UTC. Failures are thrown as RuntimeIOException.
 */
package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;

import java.io.IOException;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.util.StdDateFormat;
import org.codehaus.jackson.type.TypeReference;

public class JSONUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	static {
		MAPPER.setDeserializationConfig(MAPPER.getDeserializationConfig().withDateFormat(new FormatoDataDoDia()));
	}

	/** Jackson's date format, but a date without time is the day it names in the default zone. */
	private static class FormatoDataDoDia extends StdDateFormat {

		@Override
		protected Date parseAsISO8601(String texto, ParsePosition posicao) {
			return texto.matches("\\d{4}-\\d{2}-\\d{2}") ? new SimpleDateFormat("yyyy-MM-dd").parse(texto, posicao) : super.parseAsISO8601(texto, posicao);
		}

		@Override
		public FormatoDataDoDia clone() {
			return new FormatoDataDoDia();
		}
	}

	private JSONUtil() {
	}

	public static String toJSON(final Object objeto) {
		try {
			return MAPPER.writeValueAsString(objeto);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao converter o objeto para JSON.", e);
		}
	}

	public static <T> T fromJSON(final String json, final Class<T> classe) {
		try {
			return MAPPER.readValue(json, classe);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o JSON como " + classe.getName() + ".", e);
		}
	}

	public static <T> T fromJSON(final String json, final TypeReference<T> tipo) {
		try {
			return MAPPER.<T> readValue(json, tipo);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o JSON como " + tipo.getType() + ".", e);
		}
	}

	public static <T> T fromJSON(final Reader json, final Class<T> classe) {
		try {
			return MAPPER.readValue(json, classe);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o JSON como " + classe.getName() + ".", e);
		}
	}

	public static <T> T fromJSON(final Reader json, final TypeReference<T> tipo) {
		try {
			return MAPPER.<T> readValue(json, tipo);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o JSON como " + tipo.getType() + ".", e);
		}
	}

}
