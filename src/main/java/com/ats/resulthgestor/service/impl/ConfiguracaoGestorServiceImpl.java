/*
 * Answers configuration questions about the Resulth Gestor link from an injected
 * ParametroSincronizacaoGestor: whether remote release is on, and which system token to use. Each
 * dependency is set through a setter. Its getter throws ConfigurationException if it was never
 * set, so missing wiring fails on first use and not at construction.
 */
package com.ats.resulthgestor.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.config.ParametroSincronizacaoGestor;
import com.ats.resulthgestor.model.service.ConfiguracaoGestorService;
import com.ats.resulthgestor.webservice.ConfiguracaoGestorWebService;

public class ConfiguracaoGestorServiceImpl implements ConfiguracaoGestorService {

    private ConfiguracaoGestorWebService configuracaoGestorWebService;
    private ParametroSincronizacaoGestor parametro;   

    @Override
    public boolean liberaRemotoGestor() {
        // Only the release flag is checked here, so a missing token does not make this false.
        // NullUtil.booleanNotNull turns the possibly null flag into a primitive.
        return NullUtil.booleanNotNull(getParametro().getSincronizacaoLiberada());
    }

    @Override
    public String getToken() {
        return getParametro().getTokenSistema();
    }

    public ConfiguracaoGestorWebService getConfiguracaoGestorWebService() {
        if (configuracaoGestorWebService == null) {
            throw new ConfigurationException("Web Servico de ConfiguracaoGestor não informada.");
        }
        return configuracaoGestorWebService;
    }

    public ParametroSincronizacaoGestor getParametro() {
        if (parametro == null) {
            throw new ConfigurationException("Parametro de Gestor não informada.");
        }
        return parametro;
    }

    public void setConfiguracaoGestorWebService(ConfiguracaoGestorWebService configuracaoGestorWebService) {
        this.configuracaoGestorWebService = configuracaoGestorWebService;
    }

    public void setParametro(ParametroSincronizacaoGestor parametro) {
        this.parametro = parametro;
    }

}
