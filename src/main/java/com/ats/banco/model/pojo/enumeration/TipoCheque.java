/*
 * Cheque kind for the movement search: A_VISTA when issued on the entry day, PRE_DATADO otherwise.
 */
package com.ats.banco.model.pojo.enumeration;

public enum TipoCheque {
	A_VISTA,
	PRE_DATADO
}
