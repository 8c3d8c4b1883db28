/*
 * Length of a calendar period that PeriodoUtil.cria builds around a date.
 */
package com.ats.framework.model.pojo.enumeration;

public enum TipoPeriodo {

	DIARIO, SEMANAL, MENSAL, SEMESTRAL, ANUAL;

}
