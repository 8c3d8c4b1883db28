/*
 * Where the order screen asks for the delivery date: not at all, once in the header, or on each
 * item.
 */
package com.ats.venda.service.config.enumeration;

public enum PedidoSolicitacaoDataEntrega {
	NAO_SOLICITAR,
	NO_CABECALHO,
	NOS_ITENS
}
