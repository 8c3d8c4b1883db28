/*
 * Converts between the text "MM/yyyy" of a page field and an AnoMes (the month of a fiscal file).
 */
package com.ats.efd.view.converter;

import com.ats.framework.exception.AnoMesException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AnoMesUtil;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class AnoMesConverter implements Converter {

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		// Null or blank text means no month, so clearing the field gives null instead of an error.
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		try {
			return AnoMesUtil.criaMesAno(value);
		} catch (AnoMesException e) {
			// The parse error's message becomes both the summary and the detail of the page
			// message.
			throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getMessage(), e.getMessage()), e);
		}
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object value) {
		// Null becomes empty text; any other value must be an AnoMes, or the cast throws
		// ClassCastException.
		return value == null ? "" : ((AnoMes) value).getMesAno();
	}
}
