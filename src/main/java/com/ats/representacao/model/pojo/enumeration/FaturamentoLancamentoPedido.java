/*
 * Billing states for the order-entry filter: COMPLETO, PARCIAL or PENDENTE.
 */
package com.ats.representacao.model.pojo.enumeration;

public enum FaturamentoLancamentoPedido {
	COMPLETO, PARCIAL, PENDENTE
}
