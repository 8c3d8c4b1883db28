/*
 * The communication with the NF-e web services failed.
 */
package com.ats.jnfe.exception;

public class NFeComunicacaoException extends RuntimeException {

	private static final long serialVersionUID = -3766930011269070045L;

	public NFeComunicacaoException(Throwable causa) {
		super(causa);
	}

	public NFeComunicacaoException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
