/*
 * Validates the orders gathered in one electronic invoice.
 */
package com.ats.venda.service.validation;

import com.ats.venda.model.pojo.Pedido;

import java.util.List;

public interface ValidaPedidoNF {

	/**
	 * Valida que nenhum serviço dos pedidos está sem imposto (alíquota de ISS).
	 */
	void validaServicoSemImposto(List<Pedido> pedidos);

	/**
	 * Valida que os serviços dos pedidos têm o mesmo CNAE.
	 */
	void validaServicosCnaeDiferentes(List<Pedido> pedidos);

	/**
	 * Valida que os serviços dos pedidos têm a mesma alíquota.
	 */
	void validaServicosAliquotasDiferentes(List<Pedido> pedidos);

}
