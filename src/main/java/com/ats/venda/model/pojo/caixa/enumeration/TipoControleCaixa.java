/*
 * Kind of cash-desk movement listed in the cash control search: opening, closing, and the
 * supply and withdrawal movements, which share one maintenance screen.
 */
package com.ats.venda.model.pojo.caixa.enumeration;

public enum TipoControleCaixa {

	ABERTURA,
	FECHAMENTO,
	SUPRIMENTO,
	SANGRIA;
}
