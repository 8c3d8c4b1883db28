/*
 * Ways of grouping a due-date query on financial documents: by person, portfolio, document type,
 * due date, the simplified customer listing, the analytic due-date listing, the collection listings
 * (with or without the products of the order) and the supplier classification.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum AgrupamentoConsultaVencimento {
	PESSOA,
	CARTEIRA,
	TIPO_DOCUMENTO,
	DATA_VENCIMENTO,
	CLIENTE_SIMPLIFICADO,
	ANALITICO_VENCIMENTO,
	COBRANCA_POR_VENCIMENTO,
	COBRANCA_POR_VENCIMENTO_COM_PRODUTO,
	CLASSIFICACAO_FORNECEDOR;
}
