/*
 * Level of detail of a printed report.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoRelatorioImpressao {

	ANALITICO,
	SINTETICO;
}
