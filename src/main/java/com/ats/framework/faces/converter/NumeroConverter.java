/*
 * The converter of every Double and BigDecimal field of the pages (registered in framework.faces-config.xml for
 * their types and for the standard ids javax.faces.Double and javax.faces.BigDecimal): amounts are typed and shown
 * in the Brazilian way, as the pages' number converters do ("1850,40" or "1.850,40" is read, "1.850,40" shown); a
 * text that isn't wholly such a number ("12.50", "12x") is refused with the standard converter's message, and the
 * number read takes the type of the field, or the type of the standard converter where the field's is not a number.
 */
package com.ats.framework.faces.converter;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;
import javax.faces.convert.NumberConverter;

public class NumeroConverter extends NumberConverter {

	private static final Pattern NUMERO = Pattern.compile("-?(\\d{1,3}(\\.\\d{3})+|\\d+)(,\\d+)?");

	public NumeroConverter() {
		setMinFractionDigits(2);
		setMaxFractionDigits(10);
	}

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		String texto = value == null ? "" : value.trim();
		if (texto.isEmpty()) {
			return null;
		}
		ValueExpression expressao = component.getValueExpression("value");
		Class<?> tipo = expressao == null ? null : expressao.getType(context.getELContext());
		boolean decimal = BigDecimal.class.equals(tipo) || (!Double.class.equals(tipo) && !Double.TYPE.equals(tipo) && isDecimalPadrao());
		if (!NUMERO.matcher(texto).matches()) {
			ResourceBundle mensagens = ResourceBundle.getBundle(FacesMessage.FACES_MESSAGES, context.getViewRoot().getLocale());
			String chave = decimal ? "javax.faces.converter.BigDecimalConverter.DECIMAL" : "javax.faces.converter.DoubleConverter.DOUBLE";
			Object rotulo = component.getAttributes().get("label");
			Object[] parametros = { value, "1.850,40", rotulo == null ? component.getClientId(context) : rotulo };
			throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, MessageFormat.format(mensagens.getString(chave), parametros),
					MessageFormat.format(mensagens.getString(chave + "_detail"), parametros)));
		}
		BigDecimal numero = new BigDecimal(texto.replace(".", "").replace(',', '.'));
		return decimal ? numero : Double.valueOf(numero.doubleValue());
	}

	/** Type of the number read for a field whose type is no number (a generic holder's value): the standard converter's. */
	protected boolean isDecimalPadrao() {
		return false;
	}

	/** The converter registered for BigDecimal and for the id javax.faces.BigDecimal. */
	public static class Decimal extends NumeroConverter {
		@Override
		protected boolean isDecimalPadrao() {
			return true;
		}
	}
}
