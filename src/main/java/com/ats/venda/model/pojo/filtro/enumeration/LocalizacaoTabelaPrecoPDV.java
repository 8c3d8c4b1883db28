/*
 * Where the order screen asks for the price table: once in the header, or on each item.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum LocalizacaoTabelaPrecoPDV {

	CABECALHO,
	ITENS;
}
