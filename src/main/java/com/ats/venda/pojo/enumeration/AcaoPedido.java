/*
 * Action a user took on an order, recorded with the user and the time in UsuarioPedidoDevolucao.
 */
package com.ats.venda.pojo.enumeration;

public enum AcaoPedido {

	INCLUSAO,
	ALTERACAO,
	EXCLUSAO,
	FATURAMENTO;
}
