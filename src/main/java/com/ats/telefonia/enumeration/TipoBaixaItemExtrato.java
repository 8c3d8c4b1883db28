/*
 * How a line of a carrier statement was settled against a sale: by the import or by hand.
 */
package com.ats.telefonia.enumeration;

public enum TipoBaixaItemExtrato {
	AUTOMATICA,
	MANUAL;
}
