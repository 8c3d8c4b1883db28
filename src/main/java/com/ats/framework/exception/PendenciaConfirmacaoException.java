/*
 * Signals that an operation stopped because confirmations are still pending with the user; the
 * caller shows them and runs the operation again once they are answered.
 */
package com.ats.framework.exception;

public class PendenciaConfirmacaoException extends RuntimeException {

	private static final long serialVersionUID = 5109877364455127608L;

	public PendenciaConfirmacaoException() {
		super("Existem confirmações pendentes.");
	}

}
