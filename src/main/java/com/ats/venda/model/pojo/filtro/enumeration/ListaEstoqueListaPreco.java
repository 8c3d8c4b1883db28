/*
 * Stock restriction of the price list report: only products with positive or with negative stock.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum ListaEstoqueListaPreco {

	POSITIVOS,
	NEGATIVOS;
}
