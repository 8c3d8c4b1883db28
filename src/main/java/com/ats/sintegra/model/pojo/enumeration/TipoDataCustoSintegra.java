/*
 * Which cost values the inventory of the Sintegra file: the cost of the day of the inventory, or
 * the current cost.
 */
package com.ats.sintegra.model.pojo.enumeration;

public enum TipoDataCustoSintegra {

	DO_DIA,
	ATUAL;

}
