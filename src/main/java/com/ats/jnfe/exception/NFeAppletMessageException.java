/*
 * A failure reported by the NF-e client that signs and transmits for the server: its kind and,
 * when the tax authority answered, the XML received.
 */
package com.ats.jnfe.exception;

import com.ats.jnfe.applet.protocol.command.TipoErro;

public class NFeAppletMessageException extends RuntimeException {

	private static final long serialVersionUID = -3901980246459172019L;

	private final TipoErro tipoErro;

	private final String xml;

	public NFeAppletMessageException(TipoErro tipoErro, String mensagem) {
		this(tipoErro, mensagem, null);
	}

	public NFeAppletMessageException(TipoErro tipoErro, String mensagem, String xml) {
		super(mensagem);
		this.tipoErro = tipoErro;
		this.xml = xml;
	}

	public TipoErro getTipoErro() {
		return tipoErro;
	}

	public String getXml() {
		return xml;
	}
}
