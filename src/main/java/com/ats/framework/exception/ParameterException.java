/*
 * Unchecked failure to load or use a system parameter, such as a value that cannot be read or an
 * address that cannot be built from it.
 */
package com.ats.framework.exception;

public class ParameterException extends RuntimeException {

	private static final long serialVersionUID = -7440460962371906227L;

	public ParameterException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}

}
