/*
 * Party that pays the freight of a fiscal document: the issuer or the recipient.
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoFrete {

	EMITENTE, DESTINATARIO;

}
