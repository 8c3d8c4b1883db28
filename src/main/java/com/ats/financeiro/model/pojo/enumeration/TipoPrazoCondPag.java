/*
 * Term of a payment condition: cash, instalments or leasing.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoPrazoCondPag {
	A_VISTA,
	A_PRAZO,
	LEASING;
}
