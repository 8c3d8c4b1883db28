/*
 * Order of the cheques offered for a deposit: by entry date or by value.
 */
package com.ats.banco.model.pojo.enumeration;

public enum OrdemChequeDeposito {
	DATA_ENTRADA,
	VALOR_CHEQUE
}
