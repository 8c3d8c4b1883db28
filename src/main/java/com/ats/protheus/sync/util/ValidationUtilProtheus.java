/*
 * Checks an EntityProtheus against the limits its ProtheusField annotations declare, reading each
 * value by calling the annotated public getter through reflection. validateObject applies the
 * required rule and then dispatches by runtime type to the String, Double or Integer check. Each
 * failure message holds a {0} that validateEntity fills with the field name. Failures are
 * collected and handed over together, so one call reports every bad field rather than stopping at
 * the first.
 */
package com.ats.protheus.sync.util;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.pojo.entity.EntityProtheus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.MessageFormat;

public class ValidationUtilProtheus<Entity extends EntityProtheus> {

	public void validateEntity(Entity entity) throws ValidationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		ListaMensagens messages = new ListaMensagens();
		for(Method method: entity.getClass().getMethods()) {
			ProtheusField protheusField = method.getAnnotation(ProtheusField.class);
			// Annotated methods that take arguments are skipped, because they cannot be invoked
			// without values; exceptions from invoke itself are not caught here and end the whole
			// validation.
			if(protheusField != null && method.getParameterTypes().length == 0) {
				Object value = method.invoke(entity);
				try {
					this.validateObject(value, protheusField);
				}
				catch(ValidationException ex) {
					// For example, getCodigo on com.a.Produto gives com.a.Produto.Codigo; a method
					// name without a leading get is kept whole.
					String fieldName = entity.getClass().getName() + "." + method.getName().replaceFirst("^(get)", "");
					String message = MessageFormat.format(ex.getMessage(), fieldName);
					messages.adicionarErro(message);
				}
			}
		}
		
		ValidationUtil.trataMensagens(messages);
	}
	
	private void validateObject(Object value, ProtheusField protheusField) throws ValidationException {
		if(protheusField.required() && value == null) {
			throw new ValidationException("O campo \"{0}\" é obrigatório.");
		}
		
		// A null that is not required passes; values of types other than these three only face the
		// required check.
		if(value != null) {
			if(value instanceof String) {
				this.validateString((String) value, protheusField);
			}
			else if(value instanceof Double) {
				this.validateDouble((Double) value, protheusField);
			}
			else if(value instanceof Integer) {
				this.validateInteger((Integer) value, protheusField);
			}
		}
	}
	
	private void validateString(String value, ProtheusField protheusField) throws ValidationException {
		if(protheusField.maxLength() > 0 && value.length() > protheusField.maxLength()) {
			throw new ValidationException("O tamanho do valor do campo \"{0}\" ultrapassa o máximo permitido.");
		}
	}
	
	private void validateDouble(Double value, ProtheusField protheusField) throws ValidationException {
		if(protheusField.decimals() > 0) {
			// Writes the value in plain digits without sign or trailing zeros, then drops the
			// integer part and the dot: 12.345 leaves 345, three decimals, which is rejected when
			// decimals() is 2; 12.0 leaves nothing, so it counts as no decimals.
			String decimals = BigDecimal.valueOf(value).stripTrailingZeros().abs().toPlainString().replaceAll("^\\d+\\.?", "");
			decimals = decimals.equals("0") ? "" : decimals;
			if(decimals.length() > protheusField.decimals()) {
				throw new ValidationException("A quantidade de decimais do campo \"{0}\" ultrapassa o máximo permitido.");
			}
		}
	}
	
	private void validateInteger(Integer value, ProtheusField protheusField) throws ValidationException {
		if(protheusField.maxLength() > 0 && value.toString().length() > protheusField.maxLength()) {
			throw new ValidationException("O tamanho do valor do campo \"{0}\" ultrapassa o máximo permitido.");
		}
	}
}
