/*
 * Layout of the liquidation report: one line per liquidation, or lines grouped by person.
 */
package com.ats.financeiro.model.pojo.filtro.enumeration;

public enum TipoVisaoRelatorioLiquidacao {
	ANALITICO,
	SINTETICO;
}
