/*
 * Which price values the inventory of the Sintegra file: the average cost or the last cost.
 */
package com.ats.sintegra.model.pojo.enumeration;

public enum TipoPrecoSintegra {

	MEDIO,
	CUSTO;

}
