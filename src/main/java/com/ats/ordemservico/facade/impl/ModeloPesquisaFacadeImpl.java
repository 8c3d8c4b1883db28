/*
 * Search of the models, with the check made before deleting one.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.ModeloPesquisaFacade;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Modelo;

/**
 * Fachada de pesquisa de Modelo.
 *
 * @param <Pojo> Modelo.
 */
public class ModeloPesquisaFacadeImpl<Pojo extends Modelo> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements ModeloPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 385783676477149256L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean estaSendoUtilizado(Pojo modelo) {
		return ((ModeloBO<Pojo>) getBo()).estaSendoUtilizado(modelo);
	}

}
