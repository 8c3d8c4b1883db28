/*
 * Validation failure of a text that does not hold a date in the expected format.
 */
package com.ats.framework.exception;

public class DateFormatException extends ValidationException {

	private static final long serialVersionUID = 7715470310462260531L;

	public DateFormatException(final String mensagem) {
		super(mensagem);
	}

	public DateFormatException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}

}
