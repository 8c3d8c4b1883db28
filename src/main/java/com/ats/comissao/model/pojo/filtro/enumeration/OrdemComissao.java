/*
 * Fixed set of sort orders offered for the commission listing.
 */
package com.ats.comissao.model.pojo.filtro.enumeration;

/**
 * Lista de ordens para a listagem de comissões
 */
public enum OrdemComissao {
	
	PEDIDO,
	DATAPEDIDO,
	CLIENTE
	
}
