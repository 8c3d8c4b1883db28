/*
 * Kind of phone plan: prepaid or postpaid.
 */
package com.ats.telefonia.enumeration;

public enum TipoPlano {
	PRE,
	POS;
}
