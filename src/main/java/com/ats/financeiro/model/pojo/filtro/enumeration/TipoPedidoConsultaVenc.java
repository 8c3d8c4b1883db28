/*
 * Origin of the order searched in a due-date query: a point-of-sale order (model 55) or a service
 * order (model 65).
 */
package com.ats.financeiro.model.pojo.filtro.enumeration;

public enum TipoPedidoConsultaVenc {
	PDV,
	ORDEM_SERVICO;
}
