/*
 * Addressee manifest events of an NF-e: confirmation, awareness, unawareness of the operation, and
 * operation not carried out.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum TipoManifestoDestinatario {

	CONFIRMACAO_OPERACAO,
	CIENCIA_OPERACAO,
	DESCONHECIMENTO_OPERACAO,
	OPERACAO_NAO_REALIZADA;

}
