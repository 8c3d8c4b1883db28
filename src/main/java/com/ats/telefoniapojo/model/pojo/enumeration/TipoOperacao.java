/*
 * Kind of a telephony operation: an ordinary one, a service, or a number portability.
 */
package com.ats.telefoniapojo.model.pojo.enumeration;

public enum TipoOperacao {
	NENHUM,
	SERVICO,
	PORTABILIDADE;
}
