/*
 * Enumerates the two delivery kinds, ENTREGAR and RETIRAR, with no extra data.
 */
package com.ats.entregapojo.model.pojo.enumeration;

public enum TipoEntrega { 
	
	ENTREGAR,
	RETIRAR;
}
