/*
 * Runs the product attribute set step of the Magento sync with a single web service call. It does
 * no lock, last-version lookup or listing, unlike the other facades here. It keeps its own
 * injected parameter object.
 */
package com.ats.magentosync.facade.impl;

import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.model.entity.EstoqueMagentoSync;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductAttributeSetMagentoFacadeImpl<Entity extends EstoqueMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(ProductAttributeSetMagentoFacadeImpl.class);
	
	private ParametroSincronizacaoMagento parametro;

	@Override
	public Integer sequencia() {
		// -1 places this step between fornecedor (-2) and família (0) among the facades shown.
		return -1;
	}
	
	@Override
	public void sincroniza() {
		logger.debug("INICIO da sincronização de product attribute set");
		getWebService().gravaProductAttributeSet();
		logger.debug("FIM da sincronização de product attribute set");
	}

	@Override
	public ParametroSincronizacaoMagento getParametro() {
		return parametro;
	}
	
	@Resource(name="parametro")
	@Override
	public void setParametro(final ParametroSincronizacaoMagento parametro) {
		this.parametro = parametro;
	}
}
