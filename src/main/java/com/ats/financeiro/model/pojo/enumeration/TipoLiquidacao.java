/*
 * Kind of a batch liquidation: grouping the documents into a new one, liquidating a value spread
 * over the documents, or prepaying card receivables.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoLiquidacao {
	AGRUPAMENTO,
	POR_VALOR,
	ANTECIPA_CARTAO;

	public boolean isAgrupamento() {
		return this == AGRUPAMENTO;
	}
}
