/*
 * Sends Resulth Gestor a notification listing products at minimum stock. Unlike the versioned
 * synchronizers, it takes no cutoff date. Each pass loads the full current list from
 * ComplementoProdutoBO, token-processes it and passes it to emiteNotificacao, and it does nothing
 * when the list is empty. The injected web service must be an
 * EstoqueMinimoResulthGestorWebService.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.EstoqueMinimoResulthGestor;
import com.ats.resulthgestor.webservice.ConfiguracaoGestorWebService;
import com.ats.resulthgestor.webservice.EstoqueMinimoResulthGestorWebService;

import java.util.List;

import org.apache.log4j.Logger;

public class SincronizaEstoqueMinimoResulthGestorFacadeImpl<Entity extends EstoqueMinimoResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

	private static final Logger logger = Logger.getLogger(SincronizaEstoqueMinimoResulthGestorFacadeImpl.class);

	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private ConfiguracaoGestorWebService configWebService;

	@Override
	public Integer seguencia() {
		// Ordering number; the document, cash-closing and cheque synchronizers use 5, 10 and 12.
		return 8;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando produtos com estoque minimo para o Resulth Gestor.");

		List<EstoqueMinimoResulthGestor> entidades = getComplementoProdutoBO().buscaEstoqueMinimoResulthGestor();

		if (NullUtil.isEmpty(entidades) == false) {
			// Tokens are processed before the notification is sent so each entity carries them.
			processaTokenSincronizacao((List<Entity>) (List) entidades);
			getEstoqueMinimoWebService().emiteNotificacao((List<Entity>) (List) entidades);
		}
	}

	/**
	 * Raw cast of the base class's web service; a web service of another type fails here with
	 * ClassCastException on first use.
	 */
	private EstoqueMinimoResulthGestorWebService<Entity> getEstoqueMinimoWebService() {
		return (EstoqueMinimoResulthGestorWebService) getWebService();
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (this.complementoProdutoBO == null)
			throw new ConfigurationException("Bo de Complemento de produto não informado.");

		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	/**
	 * Throws ConfigurationException when not injected; sincroniza does not call it.
	 */
	public ConfiguracaoGestorWebService getConfigWebService() {
		if (this.configWebService == null)
			throw new ConfigurationException("configWebService não informado.");

		return configWebService;
	}

	public void setConfigWebService(ConfiguracaoGestorWebService configWebService) {
		this.configWebService = configWebService;
	}
}
