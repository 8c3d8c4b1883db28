/*
 * Ordering of the products in the price list report.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrdenacaoListaPreco {

	CODIGO_PRODUTO,
	ALFABETICA_PRODUTO,
	REFERENCIA,
	REFERENCIA_FABRICANTE;
}
