/*
 * Kind of a financing plan: card or finance company. Stored by position.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoPlanoFinanceira {
	CARTAO,
	FINANCEIRA;
}
