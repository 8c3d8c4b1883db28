/*
 * Completion states of an order that the order-management filter can select.
 */
package com.ats.representacao.model.pojo.enumeration;

public enum FinalizadoGestaoPedido {
	NAO_FINALIZADO, PDV_GERADO, NFSE_EMITIDA, PARCIALMENTE_FINALIZADO
}
