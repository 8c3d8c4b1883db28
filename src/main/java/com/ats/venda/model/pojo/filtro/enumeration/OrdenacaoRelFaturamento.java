/*
 * Ordering of the billing report.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum OrdenacaoRelFaturamento {

	;
}
