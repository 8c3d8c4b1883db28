/*
 * How the due dates of loose installments are spaced: a fixed number of days between them, or the
 * same day of every following month.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum IntervaloParcela {
	INTERVALO_DIAS,
	FIXO_MESMO_DIA_VENCIMENTO;
}
