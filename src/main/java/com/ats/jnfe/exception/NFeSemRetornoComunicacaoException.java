/*
 * The connection with the NF-e client was lost while a request was under way, so it is unknown
 * whether the tax authority received it.
 */
package com.ats.jnfe.exception;

public class NFeSemRetornoComunicacaoException extends RuntimeException {

	private static final long serialVersionUID = -3701258466446556495L;

	public NFeSemRetornoComunicacaoException(String mensagem) {
		super(mensagem);
	}

	public NFeSemRetornoComunicacaoException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
