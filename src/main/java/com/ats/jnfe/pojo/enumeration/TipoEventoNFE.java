/*
 * Kinds of NF-e event, which pick the web service and the schemas of the message: cancellation,
 * correction letter, recipient manifest and any other event. codigo is the tpEvento of the
 * single-code events.
 */
package com.ats.jnfe.pojo.enumeration;

public enum TipoEventoNFE {

	CANCELAMENTO("110111"),
	CARTA_CORRECAO("110110"),
	MANIFESTO_DESTINATARIO(null),
	OUTROS(null);

	private final String codigo;

	private TipoEventoNFE(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return o tpEvento do evento, ou null quando ele tem vários códigos
	 */
	public String getCodigo() {
		return codigo;
	}
}
