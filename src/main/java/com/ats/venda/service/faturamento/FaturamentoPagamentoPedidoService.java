/*
 * Bills one payment of an order; each kind of payment has its own service, chosen by a
 * ServiceFactory from the payment's class.
 */
package com.ats.venda.service.faturamento;

import com.ats.venda.model.pojo.FormaPagamentoPedido;

public interface FaturamentoPagamentoPedidoService<Pojo extends FormaPagamentoPedido> {

	/**
	 * Gera o que o pagamento produz no faturamento (caixa, documentos a receber, créditos).
	 */
	void fatura(Pojo pagamento);

}
