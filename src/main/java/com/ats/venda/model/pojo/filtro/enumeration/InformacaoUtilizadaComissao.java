/*
 * Source of the commission figures: the sales themselves or the settlements of what they left
 * to receive.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum InformacaoUtilizadaComissao {

	VENDA,
	LIQUIDACOES;
}
