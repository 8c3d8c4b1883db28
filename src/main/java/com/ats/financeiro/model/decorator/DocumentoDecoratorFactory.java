/*
 * Decorator factory of the screens that show financial documents: it builds the decorators as the
 * generic factory does and hands each document decorator the interest and fine service, so the
 * interest and fine it shows are those due on the document.
 */
package com.ats.financeiro.model.decorator;

import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryImpl;

public class DocumentoDecoratorFactory extends DecoratorFactoryImpl<Object, Wrapper<Object>> {

	private static final long serialVersionUID = 3120768873496424361L;

	private JurosMultasService jurosMultasService;

	@Override
	public <R extends Wrapper<?>> R decora(Object objeto) {
		R decorador = super.decora(objeto);
		if (decorador instanceof DocumentoDecorator) {
			((DocumentoDecorator<?>) decorador).setJurosMultasService(getJurosMultasService());
		}
		return decorador;
	}

	public JurosMultasService getJurosMultasService() {
		if (jurosMultasService == null) {
			throw new ConfigurationException("Serviço de juros e multas não informado.");
		}
		return jurosMultasService;
	}

	public void setJurosMultasService(JurosMultasService jurosMultasService) {
		this.jurosMultasService = jurosMultasService;
	}
}
