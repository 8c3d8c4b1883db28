/*
 * Converts objects of the configured type to JSON and back with Jackson.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataConversionException;
import com.ats.framework.service.util.JSONConverterService;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.map.ObjectMapper;

public class JSONConverterServiceImpl<Pojo> implements JSONConverterService<Pojo>, Serializable {

	private static final long serialVersionUID = 6611617303599315294L;

	private final transient ObjectMapper mapper = new ObjectMapper();

	/** Tipo dos objetos convertidos. */
	private Class<Pojo> tipo;

	@Override
	public String toJSON(Pojo objeto) {
		try {
			return mapper.writeValueAsString(objeto);
		} catch (IOException e) {
			throw new DataConversionException("Não foi possível converter o objeto para JSON.", e);
		}
	}

	@Override
	public Pojo fromJSON(String json) {
		if (json == null || json.trim().isEmpty()) {
			return null;
		}
		try {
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

}
