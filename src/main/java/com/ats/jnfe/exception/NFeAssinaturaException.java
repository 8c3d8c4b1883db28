/*
 * The signature of an NF-e message failed.
 */
package com.ats.jnfe.exception;

public class NFeAssinaturaException extends RuntimeException {

	private static final long serialVersionUID = 418480681108705055L;

	public NFeAssinaturaException(Throwable causa) {
		super(causa);
	}

	public NFeAssinaturaException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
