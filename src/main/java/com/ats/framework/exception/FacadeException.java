/*
 * Unchecked failure of a facade operation. The messages that describe it, usually translated from
 * the cause by the ExceptionTranslationService, are kept as a ListaMensagens.
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

public class FacadeException extends RuntimeException {

	private static final long serialVersionUID = 8836100237140983582L;

	private final ListaMensagens mensagens;

	public FacadeException(final String mensagem) {
		this(mensagem, null);
	}

	public FacadeException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
		this.mensagens = new ListaMensagens(mensagem);
	}

	public FacadeException(final String[] mensagens, final Throwable causa) {
		this(new ListaMensagens(mensagens), causa);
	}

	public FacadeException(final ListaMensagens mensagens, final Throwable causa) {
		super(mensagens.toString(), causa);
		this.mensagens = mensagens;
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

}
