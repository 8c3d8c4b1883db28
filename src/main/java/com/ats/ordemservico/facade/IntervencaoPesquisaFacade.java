/*
 * Search of intervention reasons, with the check made before deleting one.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Intervencao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The check below takes any Intervencao, not just the Pojo type that the search is typed to.
 */
public interface IntervencaoPesquisaFacade <Pojo extends Intervencao> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

	/**
	 * Read-only with SUPPORTS propagation, so it reads within a caller's transaction or without
	 * any.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean intervencaoUtilizada(Intervencao intervencao);

}
