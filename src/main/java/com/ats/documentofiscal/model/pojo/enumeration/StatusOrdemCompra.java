/*
 * Status of a purchase order as its notes arrive: open, partially closed (some items received) and
 * closed.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum StatusOrdemCompra {

	EM_ABERTO,
	FECHADA_PARCIALMENTE,
	FECHADA;

}
