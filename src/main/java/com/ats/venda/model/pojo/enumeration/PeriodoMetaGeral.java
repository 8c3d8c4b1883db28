/*
 * Period that a general sales goal covers.
 */
package com.ats.venda.model.pojo.enumeration;

public enum PeriodoMetaGeral {

	MENSAL;
}
