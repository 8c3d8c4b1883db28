/*
 * Work shifts that a cash-desk opening may cover.
 */
package com.ats.venda.model.pojo.caixa.enumeration;

public enum Turno {

	MANHA,
	TARDE,
	NOITE;
}
