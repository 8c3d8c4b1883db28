/*
 * Ordering of the printed ABC curve.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrdenacaoCurvaABC {

	;
}
