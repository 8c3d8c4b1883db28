/*
 * Raised when a script or ad hoc query cannot be prepared or run. It is a ValidationException, so
 * the screens show its text to the user as a validation message.
 */
package com.ats.basico.exception;

import com.ats.framework.exception.ValidationException;

public class ScriptExecutionException extends ValidationException {

	private static final long serialVersionUID = -2391783404568377201L;

	public ScriptExecutionException(final String mensagem) {
		super(mensagem);
	}

	public ScriptExecutionException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}
}
