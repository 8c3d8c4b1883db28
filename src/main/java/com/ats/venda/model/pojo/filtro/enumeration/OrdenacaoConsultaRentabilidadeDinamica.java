/*
 * Ordering of the dynamic profitability query.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrdenacaoConsultaRentabilidadeDinamica {

	PERCENTUAL_RENTABILIDADE_OPERACIONAL;
}
