/*
 * Converts objects of the configured type to JSON and back with Jackson. A collection type may name
 * the type of its elements (tipoElemento), so that ids read back are Long and not Integer.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataConversionException;
import com.ats.framework.service.util.JSONConverterService;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.map.ObjectMapper;

public class JSONConverterServiceImpl<Pojo> implements JSONConverterService<Pojo>, Serializable {

	private static final long serialVersionUID = 6611617303599315294L;

	private transient ObjectMapper mapper = new ObjectMapper();

	/** Tipo dos objetos convertidos. */
	private Class<Pojo> tipo;

	/** Tipo dos elementos, quando o tipo convertido é uma coleção. */
	private Class<?> tipoElemento;

	@Override
	public String toJSON(Pojo objeto) {
		try {
			return mapper.writeValueAsString(objeto);
		} catch (IOException e) {
			throw new DataConversionException("Não foi possível converter o objeto para JSON.", e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Pojo fromJSON(String json) {
		if (json == null || json.trim().isEmpty()) {
			return null;
		}
		try {
			if (tipoElemento != null) {
				return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType((Class<? extends Collection>) getTipo(), tipoElemento));
			}
			return mapper.readValue(json, getTipo());
		} catch (IOException e) {
			throw new DataConversionException("JSON inválido para " + getTipo().getSimpleName() + ".", e);
		}
	}

	public Class<Pojo> getTipo() {
		if (tipo == null) {
			throw new ConfigurationException("Tipo do conversor JSON não informado.");
		}
		return tipo;
	}

	public void setTipo(Class<Pojo> tipo) {
		this.tipo = tipo;
	}

	public void setTipoElemento(Class<?> tipoElemento) {
		this.tipoElemento = tipoElemento;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		mapper = new ObjectMapper();
	}

}
