/*
 * Validation failure raised while a fiscal document is cancelled, carrying the description of the
 * step that failed and the messages of the original validation.
 */
package com.ats.documentofiscal.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

public class CancelamentoDocumentoFiscalValidationException extends ValidationException {

	private static final long serialVersionUID = -5172493017584263091L;

	public CancelamentoDocumentoFiscalValidationException(String descricao, ListaMensagens mensagens, Throwable causa) {
		super(descricao, mensagens, causa);
	}
}
