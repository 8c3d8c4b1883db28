/*
 * The converter of every Double and BigDecimal field of the pages (registered in framework.faces-config.xml for
 * their types and for the standard ids javax.faces.Double and javax.faces.BigDecimal): amounts are typed and shown
 * in the Brazilian way, as the pages' number converters do ("1850,40" is read, "1.850,40" shown), and the number
 * read takes the type of the field.
 */
package com.ats.framework.faces.converter;

import java.math.BigDecimal;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.NumberConverter;

public class NumeroConverter extends NumberConverter {

	public NumeroConverter() {
		setMinFractionDigits(2);
		setMaxFractionDigits(10);
	}

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		Number numero = (Number) super.getAsObject(context, component, value);
		ValueExpression expressao = component.getValueExpression("value");
		Class<?> tipo = expressao == null ? null : expressao.getType(context.getELContext());
		if (numero == null || tipo == null) {
			return numero;
		}
		if (BigDecimal.class.equals(tipo)) {
			return numero instanceof BigDecimal ? numero : new BigDecimal(numero.toString());
		}
		if (Double.class.equals(tipo) || Double.TYPE.equals(tipo)) {
			return Double.valueOf(numero.doubleValue());
		}
		return numero;
	}
}
