/*
 * Which movement a cash-basis balance counts for an account: the entry of the document or its settlement.
 */
package com.ats.basico.model.pojo.enumeration;

public enum ContaCaixaConsiderada {

	ENTRADA, LIQUIDACAO;

}
