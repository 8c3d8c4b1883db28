/*
 * Layouts of the receipt printed after a liquidation: a report page or a dot-matrix roll.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum ModeloReciboLiquidacao {
	RELATORIO,
	BOBINA_MATRICIAL;
}
