/*
 * Unchecked exception whose constructors only forward the message, the cause and the suppression
 * and stack-trace flags to RuntimeException, so code that throws it needs no throws clause.
 */
package com.ats.editorrelatorio.exception;

public class ArquivoTemporarioException extends RuntimeException {

	private static final long serialVersionUID = 9120201783076396068L;

	public ArquivoTemporarioException() {
		super();
	}

	/**
	 * With enableSuppression false, addSuppressed has no effect on this instance; with
	 * writableStackTrace false, no stack trace is filled in, which makes the instance cheaper to
	 * create.
	 */
	public ArquivoTemporarioException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ArquivoTemporarioException(String message, Throwable cause) {
		super(message, cause);
	}

	public ArquivoTemporarioException(String message) {
		super(message);
	}

	public ArquivoTemporarioException(Throwable cause) {
		super(cause);
	}

}
