/*
 * Unchecked wrapper of an input/output failure, for code that cannot declare IOException.
 */
package com.ats.framework.exception;

public class RuntimeIOException extends RuntimeException {

	private static final long serialVersionUID = -3957735190614474281L;

	public RuntimeIOException(final String mensagem) {
		super(mensagem);
	}

	public RuntimeIOException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}

	public RuntimeIOException(final Throwable causa) {
		super(causa);
	}

}
