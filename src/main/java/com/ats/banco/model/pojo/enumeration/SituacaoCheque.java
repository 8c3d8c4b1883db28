/*
 * Situations of a cheque, stored by name. ABERTO is a cheque still in hand; CUSTODIADO, DESCONTADO
 * and QUITADO follow a deposit or a payment; the two returns mark cheques sent back by the bank,
 * for now or for good.
 */
package com.ats.banco.model.pojo.enumeration;

public enum SituacaoCheque {
	ABERTO,
	CUSTODIADO,
	DESCONTADO,
	QUITADO,
	DEVOLUCAO_TEMPORARIA,
	DEVOLUCAO_DEFINITIVA
}
