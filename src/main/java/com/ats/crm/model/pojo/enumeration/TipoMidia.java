/*
 * Kind of medium for a placement; stored by ordinal, so order matters.
 */
package com.ats.crm.model.pojo.enumeration;

public enum TipoMidia {
	TV,
	RADIO,
	JORNAL,
	REVISTA,
	OUTDOOR,
	INTERNET,
	CARROSOM,
	PANFLETO,
	BLITZ,
	OUTROS
}
