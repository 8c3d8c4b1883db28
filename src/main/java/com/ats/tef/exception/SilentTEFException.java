/*
 * A TEF failure the operator already saw on the card terminal's own screen: it is logged and not
 * shown again.
 */
package com.ats.tef.exception;

import com.ats.framework.exception.ValidationException;

public class SilentTEFException extends ValidationException {

	private static final long serialVersionUID = 1L;

	public SilentTEFException(String mensagem) {
		super(mensagem);
	}

	public SilentTEFException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

}
