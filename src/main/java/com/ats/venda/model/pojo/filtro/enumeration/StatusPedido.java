/*
 * Billing situation that the sales searches filter on.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum StatusPedido {

	FATURADO,
	NAO_FATURADO,
	AMBOS;
}
