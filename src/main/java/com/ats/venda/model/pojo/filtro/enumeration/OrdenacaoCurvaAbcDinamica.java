/*
 * Measure that ranks the rows of the dynamic ABC curve.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrdenacaoCurvaAbcDinamica {

	VENDA,
	QUANTIDADE,
	MARKUP;
}
