/*
 * Unchecked failure to send e-mail. It carries one message for each message or recipient that
 * failed, so a caller can report them all.
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

public class MailException extends RuntimeException {

	private static final long serialVersionUID = -2395093346146624716L;

	private final ListaMensagens mensagens;

	public MailException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
		this.mensagens = new ListaMensagens(mensagem);
	}

	public MailException(final ListaMensagens mensagens) {
		super(mensagens.toString());
		this.mensagens = mensagens;
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

}
