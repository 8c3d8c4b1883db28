/*
 * Which date of a cheque a search period applies to: its issue date or its entry date.
 */
package com.ats.banco.model.pojo.enumeration;

public enum TipoPeriodoChequeEmitido {
	DATA_EMISSAO,
	DATA_ENTRADA
}
