/*
 * TempDataHelper over the application's TempObjectService: each object is registered there and
 * the service's numeric id is the key handed back to the screens.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.TempObjectService;
import com.ats.framework.view.helper.TempDataHelper;

import java.io.Serializable;

/**
 * Guarda temporária de objetos sobre o serviço de objetos temporários.
 */
public class TempDataHelperImpl implements TempDataHelper, Serializable {

	private static final long serialVersionUID = 2140914718023386016L;

	private TempObjectService<Object, Object> tempObjectService;

	@Override
	public <T> Long put(Class<T> tipo, T objeto) {
		return getTempObjectService().registraRequisicao(objeto);
	}

	@Override
	public <T> T get(Class<T> tipo, Long chave) {
		if (chave == null) {
			return null;
		}
		Object objeto = getTempObjectService().getRequisicao(chave);
		return tipo.isInstance(objeto) ? tipo.cast(objeto) : null;
	}

	public TempObjectService<Object, Object> getTempObjectService() {
		if (tempObjectService == null) {
			throw new ConfigurationException("Serviço de objetos temporários não informado.");
		}
		return tempObjectService;
	}

	public void setTempObjectService(TempObjectService<Object, Object> tempObjectService) {
		this.tempObjectService = tempObjectService;
	}
}
