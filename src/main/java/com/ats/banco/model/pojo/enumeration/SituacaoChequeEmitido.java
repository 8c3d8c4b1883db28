/*
 * Situation chosen on the issued-cheque search: paid (QUITADO), not yet paid, or both.
 */
package com.ats.banco.model.pojo.enumeration;

public enum SituacaoChequeEmitido {
	BAIXADO,
	NAO_BAIXADO,
	AMBOS
}
