/*
 * Profitability of orders: what the order and cancellation screens ask about it.
 */
package com.ats.venda.service.faturamento;

import com.ats.venda.model.pojo.Pedido;

public interface RentabilidadeService {

	/**
	 * Exclui a rentabilidade gravada para os itens do pedido.
	 */
	void deletaRentabilidadeItemPedido(Pedido pedido);

	/**
	 * Grava a rentabilidade calculada do pedido no lugar da que estava gravada.
	 */
	void gravaRentabilidade(Pedido pedido);

}
