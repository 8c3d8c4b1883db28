/*
 * TEF solution used by the fiscal printer terminals for a card plan.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoTefEcf {
	PADRAO,
	CAPPTA;
}
