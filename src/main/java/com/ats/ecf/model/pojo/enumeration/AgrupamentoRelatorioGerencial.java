/*
 * How the managerial report printed by the fiscal printer groups the day's sales.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum AgrupamentoRelatorioGerencial {
	NENHUM,
	FORMA_PAGAMENTO,
	VENDEDOR;
}
