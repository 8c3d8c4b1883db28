/*
 * Where the delivery date of a purchase order is typed: once in the header or per item.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum LocalDataEntregaOC {

	CABECALHO,
	ITENS;

}
