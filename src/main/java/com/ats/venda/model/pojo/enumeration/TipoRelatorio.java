/*
 * Level of detail of a sales report.
 */
package com.ats.venda.model.pojo.enumeration;

public enum TipoRelatorio {

	ANALITICO,
	SINTETICO;
}
