/*
 * Exposes the setter-injected payment-condition selection helper for the receivable payment
 * component. It rebinds the helper to the current bean on every access and throws
 * ConfigurationException when the helper was never set.
 */
package com.ats.venda.view.helper.impl;

import com.ats.financeiro.view.helper.SelecaoCondicaoPagamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;

public class PagamentoPedidoReceberHelper extends FormaPagamentoWrapperHelper<PagamentoPedidoReceber> {

	private SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> condicaoPagamentoHelper;
	
	public SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> getCondicaoPagamentoHelper() {
		if (this.condicaoPagamentoHelper == null) {
			throw new ConfigurationException("Helper de condição de pagamento não informado.");
		}
		// Done on each call so the helper follows whichever bean is currently being edited.
		this.condicaoPagamentoHelper.setBean(getBean());
		return this.condicaoPagamentoHelper;
	}
	public void setCondicaoPagamentoHelper(SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> condicaoHelper) {
		this.condicaoPagamentoHelper = condicaoHelper;
	}
	
}
