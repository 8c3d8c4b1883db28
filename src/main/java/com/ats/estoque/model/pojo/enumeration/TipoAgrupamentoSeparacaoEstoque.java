/*
 * How the stock separation report groups its lines: by product or by order.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoAgrupamentoSeparacaoEstoque {

	PRODUTO, PEDIDO;

}
