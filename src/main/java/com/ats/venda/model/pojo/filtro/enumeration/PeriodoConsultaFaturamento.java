/*
 * Date that bounds the billing query: the issue of the order or its billing.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum PeriodoConsultaFaturamento {

	EMISSAO,
	FATURAMENTO;
}
