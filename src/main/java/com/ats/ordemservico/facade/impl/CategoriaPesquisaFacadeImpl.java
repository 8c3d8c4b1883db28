/*
 * Search of the model categories, with the check made before deleting one.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.CategoriaPesquisaFacade;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.pojo.Categoria;

/**
 * Fachada de pesquisa de Categoria.
 *
 * @param <Pojo> Categoria.
 */
public class CategoriaPesquisaFacadeImpl<Pojo extends Categoria> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements CategoriaPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 620884294717052310L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean estaSendoUtilizada(Pojo categoria) {
		return ((CategoriaBO<Pojo>) getBo()).estaSendoUtilizada(categoria);
	}

}
