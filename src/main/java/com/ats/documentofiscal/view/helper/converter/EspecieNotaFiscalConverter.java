/*
 * Converts EspecieNotaFiscal enum values to and from their constant names for JSF. Both directions
 * return null instead of throwing, for empty input and for bad input alike.
 */
package com.ats.documentofiscal.view.helper.converter;

import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class EspecieNotaFiscalConverter implements Converter {

	@Override
	public Object getAsObject(final FacesContext context, final UIComponent component, final String valor) throws ConverterException {

		try {
			if (valor == null || valor.isEmpty()) {
				return null;
			}

			// Enum.valueOf matches the exact constant name, so "x" or a lowercase name throws, and
			// the catch turns that into null.
			return EspecieNotaFiscal.valueOf(valor);

		} catch (final Exception e) {

			return null;

		}


	}

	@Override
	public String getAsString(final FacesContext context, final UIComponent component, final Object valor) throws ConverterException {

		try {

			if (valor == null) {
				return null;
			}

			// A value of another type throws ClassCastException here, which also ends as null.
			return ((EspecieNotaFiscal) valor).name();

		} catch (final Exception e) {

			return null;

		}

	}

}
