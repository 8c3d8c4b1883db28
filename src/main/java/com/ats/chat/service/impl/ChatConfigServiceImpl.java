/*
 * Reads chat settings from the injected application Properties. The environment falls back to
 * "homolog" when absent. Every other setting is required and raises ConfigurationException naming
 * the missing key, and the two URL settings also raise it when malformed.
 */
package com.ats.chat.service.impl;

import com.ats.chat.service.ChatConfigService;
import com.ats.framework.exception.ConfigurationException;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;

import javax.annotation.Resource;

public class ChatConfigServiceImpl implements ChatConfigService {

	private Properties properties;

	@Override
	public String getAmbiente() {
		return getProperties().getProperty("chat.ambiente", "homolog");
	}

	@Override
	public String getDominio() {
		return getProperty("chat.dominio");
	}

	@Override
	public String getLoginAdmin() {
		return getProperty("chat.admin.login");
	}

	@Override
	public String getSenhaAdmin() {
		return getProperty("chat.admin.senha");
	}

	/**
	 * MalformedURLException is wrapped, so callers see only ConfigurationException.
	 */
	@Override
	public URL getEnderecoAdmin() {
		try {
			return new URL( getProperty("chat.admin.url") );
		} catch (MalformedURLException e) {
			throw new ConfigurationException("URL do admin é inválida.", e);
		} 
	}

	@Override
	public URL getEnderecoBosh() {
		try {
			return new URL( getProperty("chat.bosh.url") );
		} catch (MalformedURLException e) {
			throw new ConfigurationException("URL do BOSH é inválida.", e);
		} 
	}

	/**
	 * Central lookup for required keys; null means the key is absent, while an empty value is
	 * returned as is.
	 */
	private String getProperty(String nome) {
		String valor = getProperties().getProperty(nome);
		if( valor == null ) {
			throw new ConfigurationException( MessageFormat.format(
					"Propriedade {0} não configurada no arquivo application-base.properties; favor verificar os parâmetros.",
					nome ) );
		}
		return valor;
	}

	/**
	 * Throws before any lookup if the Properties bean was not injected.
	 */
	public Properties getProperties() {
		if(properties == null) {
			throw new ConfigurationException("Propriedades não informadas.");
		}
		return properties;
	}

	@Resource(name="applicationConfigProperties")
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

}
