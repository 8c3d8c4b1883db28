/*
 * An answer of a web service could not be read or converted.
 */
package com.ats.jnfe.exception;

public class NFeConversaoException extends RuntimeException {

	private static final long serialVersionUID = 4454568956753153194L;

	public NFeConversaoException(String mensagem) {
		super(mensagem);
	}

	public NFeConversaoException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
