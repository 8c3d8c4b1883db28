/*
 * The tax authority rejected or denied a note, an event or a request; the messages hold the codes
 * and reasons it returned.
 */
package com.ats.jnfe.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

public class NFeRejeicaoException extends ValidationException {

	private static final long serialVersionUID = -3253228056408458443L;

	public NFeRejeicaoException(String mensagem) {
		super(mensagem);
	}

	public NFeRejeicaoException(ListaMensagens mensagens) {
		super(mensagens);
	}
}
