/*
 * Marks an order document as billed or not billed when its fiscal document is closed or
 * cancelled.
 */
package com.ats.venda.service.faturamento;

import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public interface DoctoPedidoDevolucaoNotaService<Pojo extends DoctoPedidoDevolucao> {

	/**
	 * @return o pedido recarregado da base
	 */
	Pojo buscaPedido(Pojo pedido);

	/**
	 * Retira o objeto (pedido, encerramento) da sessão de persistência.
	 */
	void desanexa(Object objeto);

	void inicializaParaExibicao(Pojo pedido);

	/**
	 * Carrega os itens do pedido.
	 */
	void inicializaItens(Pojo pedido);

	/**
	 * Volta o pedido ao estado de não faturado, para que seja faturado outra vez.
	 */
	void refazFaturamento(Pojo pedido);

}
