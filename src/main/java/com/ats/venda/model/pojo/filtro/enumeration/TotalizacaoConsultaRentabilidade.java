/*
 * Level at which the profitability query totals its rows.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TotalizacaoConsultaRentabilidade {

	PRODUTO;
}
