/*
 * Role of the employee a telephony commission is paid to.
 */
package com.ats.telefoniapojo.enumeration;

public enum TipoColaborador {
	VENDEDOR,
	SUPERVISOR,
	GERENTE;
}
