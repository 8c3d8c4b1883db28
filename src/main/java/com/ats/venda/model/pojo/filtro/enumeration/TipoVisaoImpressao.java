/*
 * Views of the customer sales query that can be printed.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoVisaoImpressao {

	ANALITICO,
	SINTETICO,
	RESUMO_DIARIO,
	VENDAS_GRUPO,
	VENDAS_HORA,
	VENDAS_OPERADOR;
}
