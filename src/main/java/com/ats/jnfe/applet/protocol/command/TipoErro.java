/*
 * Kinds of failure the NF-e client reports back to the server: the communication with the tax
 * authority failed, the authority answered something unexpected, the signature failed, the
 * certificate is missing or unusable, or an internal error of the client.
 */
package com.ats.jnfe.applet.protocol.command;

public enum TipoErro {

	COMUNICACAO_SEFAZ,
	RETORNO_INESPERADO,
	ASSINATURA,
	CERTIFICADO,
	INTERNO;

}
