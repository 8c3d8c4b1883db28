/*
 * Direction of a cash movement outside sales: SANGRIA takes money out of the desk, SUPRIMENTO
 * puts money in.
 */
package com.ats.venda.model.pojo.caixa.enumeration;

public enum TipoSangriaSuprimentoCaixa {

	SANGRIA,
	SUPRIMENTO;
}
