/*
 * Side of the finance a record applies to: receivables, payables or both.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum AmbasReceberPagar {
	RECEBER,
	PAGAR,
	AMBOS;
}
