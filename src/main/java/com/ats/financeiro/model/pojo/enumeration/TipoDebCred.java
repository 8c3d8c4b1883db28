/*
 * Debit or credit side of an entry.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoDebCred {
	DEBITO,
	CREDITO;
}
