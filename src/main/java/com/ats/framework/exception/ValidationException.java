/*
 * Unchecked failure of a business or input rule. It carries the ListaMensagens that describe the
 * failure: a plain text becomes a list holding that one error, a description given with a list
 * heads each of its messages, and a list given alone is kept as it is. getMessage joins the
 * messages of the list on one line, so a log or a plain catch sees every one of them.
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = -2742081203412846711L;

	private final ListaMensagens mensagens;

	public ValidationException(final String mensagem) {
		this(new ListaMensagens(mensagem), null);
	}

	public ValidationException(final String mensagem, final Throwable causa) {
		this(new ListaMensagens(mensagem), causa);
	}

	public ValidationException(final ListaMensagens mensagens) {
		this(mensagens, null);
	}

	public ValidationException(final ListaMensagens mensagens, final Throwable causa) {
		super(descreve(mensagens), causa);
		this.mensagens = mensagens == null ? new ListaMensagens() : mensagens;
	}

	/**
	 * Each message of the list is headed by the description; an empty list leaves the description
	 * as the only error.
	 */
	public ValidationException(final String descricao, final ListaMensagens mensagens, final Throwable causa) {
		this(new ListaMensagens(descricao, mensagens), causa);
	}

	public ValidationException(final Collection<String> erros) {
		this(ListaMensagens.deErros(erros), null);
	}

	/**
	 * Wraps another validation failure, keeping its messages and taking it as the cause.
	 */
	public ValidationException(final ValidationException e) {
		this(e.getMensagens(), e);
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	/**
	 * The messages of the list as they are now, so messages added after construction show too.
	 */
	@Override
	public String getMessage() {
		return mensagens != null && mensagens.contemMensagens() ? mensagens.toString() : super.getMessage();
	}

	private static String descreve(final ListaMensagens mensagens) {
		return mensagens == null ? null : mensagens.toString();
	}

}
