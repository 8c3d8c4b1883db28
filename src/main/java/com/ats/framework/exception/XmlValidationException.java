/*
 * Validation failure of an XML document against its schemas, carrying one message for each fault
 * found.
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

public class XmlValidationException extends ValidationException {

	private static final long serialVersionUID = -803372712350874466L;

	public XmlValidationException(final String mensagem) {
		super(mensagem);
	}

	public XmlValidationException(final ListaMensagens erros, final Throwable causa) {
		super(erros, causa);
	}

}
