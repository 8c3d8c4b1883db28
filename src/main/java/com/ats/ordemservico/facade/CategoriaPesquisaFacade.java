/*
 * Search of model categories, with the check made before deleting one.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Categoria;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic in the category type, so a subtype of Categoria gets the same search, filtered by the
 * plain SearchFilter.
 */
public interface CategoriaPesquisaFacade <Pojo extends Categoria> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

	/**
	 * Read-only; joins a caller's transaction if there is one, or runs without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean estaSendoUtilizada(Pojo categoria);

}
