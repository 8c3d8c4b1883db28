/*
 * Maintenance of the model categories; deletion is refused for a category in use.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.CategoriaCadastroFacade;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.pojo.Categoria;

/**
 * Fachada de cadastro de Categoria.
 *
 * @param <Pojo> Categoria.
 */
public class CategoriaCadastroFacadeImpl<Pojo extends Categoria> extends GenericCadastroFacade<Pojo> implements CategoriaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 580515463454963529L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean estaSendoUtilizada(Pojo categoria) {
		return ((CategoriaBO<Pojo>) getBo()).estaSendoUtilizada(categoria);
	}

}
