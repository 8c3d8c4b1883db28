/*
 * Adapts a FormaPagamentoPedido validation service so it can validate wrappers. Both valida
 * overloads unwrap pojo.getForma() and pass the expression, and the message list when given,
 * straight to the injected service.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

public class FormaPagamentoValidationServiceWrapper<Pojo extends FormaPagamentoWrapper> implements ValidationService<Pojo>{

	ValidationService<FormaPagamentoPedido> validationService;

	@Override
	public void valida(Pojo pojo, String expr) {
		getValidationService().valida(pojo.getForma(), expr);
	}

	@Override
	public boolean valida(Pojo pojo, String expr, ListaMensagens msg) {
		return getValidationService().valida(pojo.getForma(), expr, msg);
	}
	
	/**
	 * Throws ConfigurationException while no service has been set, so a missing service is found
	 * on the first validation.
	 */
	public ValidationService<FormaPagamentoPedido> getValidationService() {
		if(validationService == null) {
			throw new ConfigurationException("ValidationService não informado.");
		}
		return validationService;
	}
	
	public void setValidationService(ValidationService<FormaPagamentoPedido> validationService) {
		this.validationService = validationService;
	}
}
