/*
 * Movement filter: debits, credits or both.
 */
package com.ats.basico.model.pojo.enumeration;

public enum TipoDebCredAmbas {

	DEBITO, CREDITO, AMBAS;

}
