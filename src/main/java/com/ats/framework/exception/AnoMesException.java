/*
 * Validation failure of a text that does not hold a valid month and year.
 */
package com.ats.framework.exception;

public class AnoMesException extends ValidationException {

	private static final long serialVersionUID = -4094521826391145830L;

	public AnoMesException(final String mensagem) {
		super(mensagem);
	}

	public AnoMesException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}

}
