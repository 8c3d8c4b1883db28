/*
 * Implements the token contract while holding two collaborators, a
 * ConfiguracaoMagentoSyncWebService and a ParametroSincronizacaoMagento. Each is injected through
 * a setter and read through a getter that fails fast with ConfigurationException when nothing was
 * set.
 */
package com.ats.magentosync.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.service.ConfiguracaoMagentoService;
import com.ats.magentosync.webservice.ConfiguracaoMagentoSyncWebService;

public class ConfiguracaoMagentoServiceImpl implements ConfiguracaoMagentoService {

	private ConfiguracaoMagentoSyncWebService configuracaoMagentoSyncWebService;

	private ParametroSincronizacaoMagento parametro;

	@Override
	public String getToken() {
		return "";
	}

	/**
	 * Throws instead of returning null, so a missing injection shows up at first use with a named
	 * cause rather than as a later NullPointerException.
	 */
	public ConfiguracaoMagentoSyncWebService getConfiguracaoMagentoSyncWebService() {
		if (configuracaoMagentoSyncWebService == null) {
			throw new ConfigurationException("Web Servico de ConfiguracaoMagentoSyncWebService não informada.");
		}
		return configuracaoMagentoSyncWebService;
	}

	public ParametroSincronizacaoMagento getParametro() {
		if (parametro == null) {
			throw new ConfigurationException("ParametroSincronizacaoMagentoPojoConfiguracao não informada.");
		}
		return parametro;
	}

	/**
	 * Despite its name, this setter fills configuracaoMagentoSyncWebService; setter-based wiring
	 * must use the property name configuracaoGestorWebService.
	 */
	public void setConfiguracaoGestorWebService(ConfiguracaoMagentoSyncWebService configuracaoMagentoSyncWebService) {
		this.configuracaoMagentoSyncWebService = configuracaoMagentoSyncWebService;
	}

	public void setParametro(ParametroSincronizacaoMagento parametro) {
		this.parametro = parametro;
	}

}
