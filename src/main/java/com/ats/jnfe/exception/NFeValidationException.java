/*
 * A validation failure of an NF-e or NFS-e: its messages are shown to the user.
 */
package com.ats.jnfe.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

public class NFeValidationException extends ValidationException {

	private static final long serialVersionUID = -1667408479892010867L;

	public NFeValidationException(String mensagem) {
		super(mensagem);
	}

	public NFeValidationException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public NFeValidationException(ListaMensagens mensagens) {
		super(mensagens);
	}

	public NFeValidationException(String descricao, ListaMensagens mensagens, Throwable causa) {
		super(descricao, mensagens, causa);
	}
}
