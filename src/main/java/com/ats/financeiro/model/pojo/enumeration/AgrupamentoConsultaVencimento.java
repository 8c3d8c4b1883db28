/*
 * Ways of grouping a due-date query on financial documents: by person, portfolio, document type,
 * due date, the simplified customer listing, the analytic due-date listing, the collection listings
 * (with or without the products of the order) and the supplier classification; and the groupings
 * the due-date query keys on: per document (also duplicate and NF-e), customer, kind of supplier,
 * document type and supplier.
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
	CLASSIFICACAO_FORNECEDOR,
	DOCUMENTO,
	DUP,
	NFE,
	CLIENTE,
	TIPO_PESSOA,
	TIPO_DOC,
	FORNECEDOR;
}
