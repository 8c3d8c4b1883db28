/*
 * Maps ModeloNotaFiscal constants to and from two-digit model codes for JSF. Only four codes are
 * known: 01, 02, 04 and 06. Any other code, any other constant, an empty string or a failure gives
 * null.
 */
package com.ats.documentofiscal.view.helper.converter;

import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class ModeloNotaFiscalConverter implements Converter {

	@Override
	public Object getAsObject(final FacesContext context, final UIComponent component, final String valor) throws ConverterException {

		try {
			if (valor == null || valor.length() == 0) {
				return null;
			}

			// Matching is by exact string, so "1" or " 01" gives null rather than NF_SAIDA; only
			// the four listed codes resolve.
			if (valor.equals("01")) {
				return ModeloNotaFiscal.valueOf("NF_SAIDA");
			} else if (valor.equals("02")) {
				return ModeloNotaFiscal.valueOf("NF_VENDA_CONSUMIDOR");
			} else if (valor.equals("04")) {
				return ModeloNotaFiscal.valueOf("NF_PRODUTOR_RURAL");
			} else if (valor.equals("06")) {
				return ModeloNotaFiscal.valueOf("NF_ENERGIA_ELETRICA");
			}

			// Covers codes such as "03" or "05", which no constant is mapped to.
			return null;

		} catch (final Exception e) {

			return null;

		}


	}

	@Override
	public String getAsString(final FacesContext context, final UIComponent component, final Object valor) throws ConverterException {

		try {

			// The cast comes before the null check, but null casts without error, and a
			// non-ModeloNotaFiscal object throws and is caught.
			final ModeloNotaFiscal modelo = (ModeloNotaFiscal) valor;

			if (modelo == null) {
				return null;
			}

			if (modelo.equals(ModeloNotaFiscal.NF_SAIDA)) {
				return "01";
			} else if (modelo.equals(ModeloNotaFiscal.NF_VENDA_CONSUMIDOR)) {
				return "02";
			} else if (modelo.equals(ModeloNotaFiscal.NF_PRODUTOR_RURAL)) {
				return "04";
			} else if (modelo.equals(ModeloNotaFiscal.NF_ENERGIA_ELETRICA)) {
				return "06";
			}

			// Reached by any ModeloNotaFiscal constant other than the four mapped ones, so such a
			// value renders as null.
			return null;

		} catch (final Exception e) {

			return null;

		}

	}

}
