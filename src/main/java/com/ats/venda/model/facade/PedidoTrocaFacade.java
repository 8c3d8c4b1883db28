/*
 * What the exchange payment of an order calls.
 */
package com.ats.venda.model.facade;

import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

public interface PedidoTrocaFacade {

	/**
	 * @return o pedido de código informado, cujos itens podem ser trocados
	 */
	Pedido buscaPedido(Integer codigoPedido);

	/**
	 * Preenche o item trocado com o produto de código, grade e unidade informados.
	 */
	void preencheItem(ItemTrocado item, String codigoItem, String grade, String unidade);

	/**
	 * @return o valor total dos itens trocados
	 */
	Double totalTroca(Collection<? extends ItemTrocado> itens);

}
