/*
 * Base of the validation services: subclasses write the rules once, in the form that gathers
 * messages into a ListaMensagens, and the form that throws is derived from it. When the rules
 * leave errors in the list, ValidationException is thrown with all of them.
 */
package com.ats.framework.service.validation;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;

public abstract class AbstractValidationService<Pojo> implements ValidationService<Pojo>, Serializable {

	private static final long serialVersionUID = 4270150632713813734L;

	/**
	 * Runs the rules of the three-argument form on a fresh list and throws when the object failed
	 * or the list holds errors.
	 */
	@Override
	public void valida(Pojo pojo, String descricao) {
		ListaMensagens msg = new ListaMensagens();
		boolean valido = valida(pojo, descricao, msg);
		if (!valido || msg.contemErros()) {
			throw new ValidationException(msg);
		}
	}

	@Override
	public abstract boolean valida(Pojo pojo, String descricao, ListaMensagens msg);

}
