/*
 * Which price table a new order starts with: none, the default table, the customer's table, or
 * the customer's table only when the customer has one.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TabelaPrecoParamPDV {

	NAOUTILIZAR,
	TABELAPADRAO,
	CLIENTE,
	DOCLIENTE;
}
