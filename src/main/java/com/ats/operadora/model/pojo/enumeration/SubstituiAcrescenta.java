/*
 * What an imported verba value does to the value already stored for the same key: replaces it or
 * is added to it.
 */
package com.ats.operadora.model.pojo.enumeration;

public enum SubstituiAcrescenta {
	SUBSTITUI,
	ACRESCENTA;
}
