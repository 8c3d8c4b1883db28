/*
 * Source of a line of the income statement (DRE): cash entries or the cost of the goods sold.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum OrigemDRE {
	CAIXA,
	CUSTO_VENDA;
}
