/*
 * How contestations are searched: by the import cycle of the statement or by the sale period.
 */
package com.ats.telefonia.enumeration;

public enum TipoConsultaContestacao {
	POR_CICLO,
	POR_PERIODO_VENDA;
}
