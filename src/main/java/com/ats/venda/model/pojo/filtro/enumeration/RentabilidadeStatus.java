/*
 * Traffic-light rating of the profitability of a sale.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum RentabilidadeStatus {

	VERDE,
	AMARELO,
	VERMELHO;
}
