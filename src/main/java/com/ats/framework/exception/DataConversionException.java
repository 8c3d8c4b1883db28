/*
 * Unchecked failure to convert data from one form to another, such as items that cannot be
 * deserialized.
 */
package com.ats.framework.exception;

public class DataConversionException extends RuntimeException {

	private static final long serialVersionUID = -1949260838163170356L;

	public DataConversionException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
	}

}
