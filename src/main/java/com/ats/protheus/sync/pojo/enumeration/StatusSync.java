/*
 * Outcome of one entity send, SUCESSO or ERRO, as set by enviaEntidades.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum StatusSync {
	SUCESSO, ERRO;
}
