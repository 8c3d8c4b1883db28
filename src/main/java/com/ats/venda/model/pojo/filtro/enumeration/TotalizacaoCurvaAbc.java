/*
 * Level at which the dynamic ABC curve totals its rows.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TotalizacaoCurvaAbc {

	PRODUTO,
	GRADE,
	FILIAL,
	VENDEDOR,
	CLIENTE,
	GRUPO,
	FAMILIA,
	MARCA,
	FABRICANTE,
	FORNECEDOR,
	CIDADE,
	ESTADO,
	CLASSIFICACAO,
	ROTA,
	TABELA_CLIENTE,
	CLIENTE_PROSPECCAO;
}
