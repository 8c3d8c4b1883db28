/*
 * Validates the exchange payment of an order.
 */
package com.ats.venda.service.validation;

import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;

import java.util.List;

public interface PagamentoPedidoTrocaValidationService<Pojo extends PagamentoPedidoTroca> {

	/**
	 * @return se os itens podem ser trocados do pedido informado; os problemas vão para msg
	 */
	boolean validaPedidoTrocado(Pedido pedidoTrocado, List<ItemTrocado> itens, ListaMensagens msg);

}
