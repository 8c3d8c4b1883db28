/*
 * What the focus sales query counts: orders or products.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoFoco {

	PEDIDOS,
	PRODUTOS;
}
