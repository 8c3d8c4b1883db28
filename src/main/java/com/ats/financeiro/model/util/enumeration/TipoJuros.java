/*
 * How late interest grows over the days: simple or compound over the monthly rate.
 */
package com.ats.financeiro.model.util.enumeration;

public enum TipoJuros {
	SIMPLES,
	COMPOSTO;
}
