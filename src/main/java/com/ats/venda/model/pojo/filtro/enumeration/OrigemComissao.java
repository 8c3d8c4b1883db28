/*
 * Where the commission percentage of a sale comes from: the order, the seller or the product.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrigemComissao {

	PEDIDO,
	VENDEDOR,
	PRODUTO;
}
