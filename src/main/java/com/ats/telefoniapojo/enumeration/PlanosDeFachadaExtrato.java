/*
 * Plans that the carrier's statements name but that stand only for a kind of commission (an
 * additional commission or a commission by range); getCodigoPlanoDeFachada is the code that
 * stands for them where a plan id is chosen.
 */
package com.ats.telefoniapojo.enumeration;

public enum PlanosDeFachadaExtrato {
	COMISSAO_ADICIONAL,
	COMISSAO_POR_FAIXA;

	public String getCodigoPlanoDeFachada() {
		return name();
	}
}
