/*
 * Error returned by the fiscal printer (ECF) to a command; the message is the printer's.
 */
package com.ats.ecf.exception;

public class ImpressoraECFException extends RuntimeException {

	private static final long serialVersionUID = -3126380452717519574L;

	public ImpressoraECFException(String mensagem) {
		super(mensagem);
	}

	public ImpressoraECFException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
