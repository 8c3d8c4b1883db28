/*
 * Cost basis used to work out the margins of the ABC curve.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum PrecoCalculoCurvaABC {

	CUSTO_ATUAL;
}
