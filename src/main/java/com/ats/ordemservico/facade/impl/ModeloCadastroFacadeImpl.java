/*
 * Maintenance of the models; deletion is refused for a model in use.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.ModeloCadastroFacade;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Modelo;

/**
 * Fachada de cadastro de Modelo.
 *
 * @param <Pojo> Modelo.
 */
public class ModeloCadastroFacadeImpl<Pojo extends Modelo> extends GenericCadastroFacade<Pojo> implements ModeloCadastroFacade<Pojo> {

	private static final long serialVersionUID = 1110025509709531255L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean estaSendoUtilizado(Pojo modelo) {
		return ((ModeloBO<Pojo>) getBo()).estaSendoUtilizado(modelo);
	}

}
