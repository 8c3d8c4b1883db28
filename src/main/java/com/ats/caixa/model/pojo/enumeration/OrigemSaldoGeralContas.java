/*
 * Where a row of the general account-balance report comes from.
 */
package com.ats.caixa.model.pojo.enumeration;

public enum OrigemSaldoGeralContas {
	CONTAS_RECEBER,
	CONTAS_PAGAR
}
