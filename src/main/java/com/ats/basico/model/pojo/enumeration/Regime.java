/*
 * Accounting regime of a financial report: cash basis or accrual basis.
 */
package com.ats.basico.model.pojo.enumeration;

public enum Regime {

	CAIXA, COMPETENCIA;

}
