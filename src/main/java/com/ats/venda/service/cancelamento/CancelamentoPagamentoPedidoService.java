/*
 * Cancels one payment of an order; each kind of payment has its own service, chosen by a
 * ServiceFactory from the payment's class.
 */
package com.ats.venda.service.cancelamento;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

public interface CancelamentoPagamentoPedidoService<Pojo extends FormaPagamentoPedido> {

	/**
	 * Desfaz o que o faturamento do pagamento gerou (caixa, documentos, créditos).
	 */
	void cancela(Pojo pagamento);

	/**
	 * @return o que o cancelamento do pagamento exige da integração com a retaguarda
	 */
	InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pagamento);

}
