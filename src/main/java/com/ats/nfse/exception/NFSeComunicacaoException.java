/*
 * The communication with the NFS-e web service of a city hall failed.
 */
package com.ats.nfse.exception;

public class NFSeComunicacaoException extends RuntimeException {

	private static final long serialVersionUID = 4720315318868710941L;

	public NFSeComunicacaoException(Throwable causa) {
		super(causa);
	}

	public NFSeComunicacaoException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
