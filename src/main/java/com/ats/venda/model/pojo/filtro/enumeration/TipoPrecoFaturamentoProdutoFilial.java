/*
 * Price that values the billing per product and filial: the sale price, the cost or the
 * product's own price.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoPrecoFaturamentoProdutoFilial {

	VENDA,
	CUSTO,
	PRODUTO;
}
