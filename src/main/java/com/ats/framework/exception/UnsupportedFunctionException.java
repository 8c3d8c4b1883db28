/*
 * Unchecked signal that a function is not offered by this implementation, such as a mock that only
 * answers part of its interface.
 */
package com.ats.framework.exception;

public class UnsupportedFunctionException extends RuntimeException {

	private static final long serialVersionUID = 1467723059186035526L;

	public UnsupportedFunctionException(final String mensagem) {
		super(mensagem);
	}

}
