/*
 * How installments are chosen for a readjustment: a range of installment numbers, or the installments
 * picked one by one.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoAjuste {
	INTERVALO,
	PARCELAS;
}
