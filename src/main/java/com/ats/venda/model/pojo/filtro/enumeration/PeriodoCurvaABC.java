/*
 * Date that bounds the ABC curve: the sale or its billing.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum PeriodoCurvaABC {

	VENDA,
	FATURAMENTO;
}
