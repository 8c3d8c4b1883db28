/*
 * How interest and fine are charged when a receivable is liquidated late: computed and charged
 * automatically, or left for the operator to inform.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoCobranca {
	AUTOMATICA,
	MANUAL;
}
