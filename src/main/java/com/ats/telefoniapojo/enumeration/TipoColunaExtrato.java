/*
 * What a configured column of a carrier statement spreadsheet identifies: the kind of operation
 * or the plan.
 */
package com.ats.telefoniapojo.enumeration;

public enum TipoColunaExtrato {
	TIPOOPERACAO,
	PLANO;
}
