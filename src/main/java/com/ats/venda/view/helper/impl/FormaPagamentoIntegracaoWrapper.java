/*
 * Extends the payment wrapper with back-office integration information for the same
 * FormaPagamentoPedido.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

public class FormaPagamentoIntegracaoWrapper extends FormaPagamentoWrapper {
	
	
	
	private InformacaoIntegracaoRetaguarda<FormaPagamentoPedido> integracao;
	
	
	public FormaPagamentoIntegracaoWrapper() {
	}

	/**
	 * Wraps the payment through the parent constructor and keeps the integration information with
	 * it.
	 */
	public FormaPagamentoIntegracaoWrapper(FormaPagamentoPedido forma, InformacaoIntegracaoRetaguarda<FormaPagamentoPedido> info) {
		super(forma);
		this.integracao = info;
	}
	
	
	public InformacaoIntegracaoRetaguarda<FormaPagamentoPedido> getIntegracao() {
		return integracao;
	}

	public void setIntegracao(InformacaoIntegracaoRetaguarda<FormaPagamentoPedido> integracao) {
		this.integracao = integracao;
	}
	
}
