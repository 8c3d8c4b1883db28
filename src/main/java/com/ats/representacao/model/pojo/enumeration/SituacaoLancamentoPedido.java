/*
 * Situation values shared by the situacao field of both order filters.
 */
package com.ats.representacao.model.pojo.enumeration;

public enum SituacaoLancamentoPedido {
	EM_ABERTO, ENTREGA_PARCIAL, ENTREGUE
}
