/*
 * Which stock quantities the inventory of the Sintegra file takes: the current stock, or the
 * stock at the inventory date.
 */
package com.ats.sintegra.model.pojo.enumeration;

public enum TipoDataEstoqueSintegra {

	ATUAL,
	DA_DATA;

}
