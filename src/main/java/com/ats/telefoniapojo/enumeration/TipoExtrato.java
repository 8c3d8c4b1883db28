/*
 * Kind of carrier statement: commission or price refund.
 */
package com.ats.telefoniapojo.enumeration;

public enum TipoExtrato {
	COMISSAO,
	PRICEREEMBOLSO;
}
