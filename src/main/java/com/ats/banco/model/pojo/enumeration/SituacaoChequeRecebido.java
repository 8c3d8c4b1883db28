/*
 * Situations offered on the received-cheque search; the DAO expands each one into the stored
 * SituacaoCheque values.
 */
package com.ats.banco.model.pojo.enumeration;

public enum SituacaoChequeRecebido {
	BAIXADO,
	NAO_BAIXADO,
	DEVOLVIDO
}
