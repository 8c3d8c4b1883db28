/*
 * Side of the cheques listed by the movement search: issued by the company or received by it.
 */
package com.ats.banco.model.pojo.enumeration;

public enum EmitidoRecebido {
	RECEBIDO,
	EMITIDO
}
