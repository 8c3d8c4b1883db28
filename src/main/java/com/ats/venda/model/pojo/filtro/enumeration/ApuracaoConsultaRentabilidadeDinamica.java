/*
 * Which documents the dynamic profitability query takes into account.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum ApuracaoConsultaRentabilidadeDinamica {

	AMBOS;
}
