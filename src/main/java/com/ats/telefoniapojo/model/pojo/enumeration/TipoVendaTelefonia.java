/*
 * Special kind of a telephony sale; an ordinary sale has none. A Claro SIM sale takes its plan
 * from the telephony synchronization parameters.
 */
package com.ats.telefoniapojo.model.pojo.enumeration;

public enum TipoVendaTelefonia {
	CLAROSIM;
}
