/*
 * How a line of a carrier statement matched the sales: found, found with different data, or not
 * found.
 */
package com.ats.telefonia.enumeration;

public enum StatusItemExtrato {
	ENCONTRADO,
	NAO_ENCONTRADO,
	DIVERGENTE;
}
