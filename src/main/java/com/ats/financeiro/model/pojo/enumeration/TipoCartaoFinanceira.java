/*
 * Kind of a card administrator record: a card operator or a finance company.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoCartaoFinanceira {
	CARTAO,
	FINANCEIRA;
}
