/*
 * Configuration facade over a PojoConfigurationService: the screen loads the configuration object
 * from the service and saves it back through it; failures reach the screen as FacadeException.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.io.Serializable;

public class PojoConfiguracaoFacade<Pojo> implements ConfiguracaoFacade<Pojo>, Serializable {

	private static final long serialVersionUID = -1131618263545806713L;

	private PojoConfigurationService<Pojo> service;

	private ExceptionTranslationService translator;

	@Override
	public Pojo carrega() {
		// Unlike salva, this is not wrapped: any failure of the service's carrega reaches the
		// caller as it is.
		return getService().carrega();
	}

	@Override
	public void salva(Pojo configuracoes) {
		try {
			getService().salva(configuracoes);
		} catch (FacadeException e) {
			throw e;
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}

	public PojoConfigurationService<Pojo> getService() {
		if (service == null) {
			throw new ConfigurationException("Serviço de configuração não informado.");
		}
		return service;
	}

	public void setService(PojoConfigurationService<Pojo> service) {
		this.service = service;
	}

	public ExceptionTranslationService getTranslator() {
		// The translator is only asked for when salva fails, so a missing one surfaces only then.
		if (translator == null) {
			throw new ConfigurationException("ExceptionTranslationService não informado.");
		}
		return translator;
	}

	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

}
