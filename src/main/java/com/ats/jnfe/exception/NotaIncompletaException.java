/*
 * The note lacks data the NF-e needs before its XML can be made (emission date, codes).
 */
package com.ats.jnfe.exception;

public class NotaIncompletaException extends NFeValidationException {

	private static final long serialVersionUID = -115939402113814660L;

	public NotaIncompletaException(String mensagem) {
		super(mensagem);
	}
}
