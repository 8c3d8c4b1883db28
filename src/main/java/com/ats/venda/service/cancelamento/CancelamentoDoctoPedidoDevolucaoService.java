/*
 * Cancels an order document when its invoice or coupon is cancelled.
 */
package com.ats.venda.service.cancelamento;

import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public interface CancelamentoDoctoPedidoDevolucaoService<Pojo extends DoctoPedidoDevolucao> {

	/**
	 * Cancela o pedido: desfaz o faturamento, o financeiro e o estoque que ele gerou.
	 */
	void cancela(Pojo pedido);

	/**
	 * Desfaz só o financeiro (pagamentos) gerado pelo faturamento do pedido.
	 */
	void cancelaFinanceiro(Pojo pedido);

}
