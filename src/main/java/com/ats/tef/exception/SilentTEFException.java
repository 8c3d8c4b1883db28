package com.ats.tef.exception;

import com.ats.framework.exception.ValidationException;

/**
 * Falha de TEF que o operador já viu no próprio gerenciador: é registrada no log e não é exibida
 * de novo.
 */
public class SilentTEFException extends ValidationException {

	private static final long serialVersionUID = 1L;

	public SilentTEFException(String mensagem) {
		super(mensagem);
	}

	public SilentTEFException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

}
