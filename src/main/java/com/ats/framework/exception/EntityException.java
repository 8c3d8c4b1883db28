/*
 * Unchecked failure while reading, writing or indexing entities, such as a query that finds more
 * than the one row it expects. When it is built from a ListaMensagens it keeps that list.
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

public class EntityException extends RuntimeException {

	private static final long serialVersionUID = -5170126452468025418L;

	private final ListaMensagens mensagens;

	public EntityException(final String mensagem) {
		this(mensagem, (Throwable) null);
	}

	public EntityException(final String mensagem, final Throwable causa) {
		super(mensagem, causa);
		this.mensagens = new ListaMensagens(mensagem);
	}

	public EntityException(final ListaMensagens mensagens, final Throwable causa) {
		super(mensagens.toString(), causa);
		this.mensagens = mensagens;
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

}
