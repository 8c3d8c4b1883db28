/*
 * Base of the object populators, with the conversions of form values: dates in dd/MM/yyyy (or
 * already dates) and numbers written the Brazilian way (1.234,56) or the plain way (1234.56).
 * Empty values convert to null.
 */
package com.ats.framework.service.lookup.impl;

import com.ats.framework.exception.DataConversionException;
import com.ats.framework.service.lookup.ObjectPopulator;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractObjectPopulator<Pojo> implements ObjectPopulator<Pojo>, Serializable {

	private static final long serialVersionUID = 7180545283227453045L;

	/**
	 * @return a data do valor (uma data ou um texto dd/MM/yyyy), ou null quando vazio
	 */
	protected Date paraData(Object valor) {
		if (valor == null) {
			return null;
		}
		if (valor instanceof Date) {
			return (Date) valor;
		}
		String texto = valor.toString().trim();
		if (texto.isEmpty()) {
			return null;
		}
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		formato.setLenient(false);
		try {
			return formato.parse(texto);
		} catch (ParseException e) {
			throw new DataConversionException("Data inválida: " + texto, e);
		}
	}

	/**
	 * @return o número do texto (1.234,56 ou 1234.56), ou null quando vazio
	 */
	protected Double converteDouble(String valor) {
		if (valor == null || valor.trim().isEmpty()) {
			return null;
		}
		String texto = valor.trim();
		if (texto.indexOf(',') >= 0) {
			texto = texto.replace(".", "").replace(',', '.');
		}
		try {
			return Double.valueOf(texto);
		} catch (NumberFormatException e) {
			throw new DataConversionException("Número inválido: " + valor, e);
		}
	}

}
