/*
 * Search of defects, with the check made before deleting one.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Typed to a DefeitoModeloMarca subtype, so the search and the use check below work on the same
 * defect type.
 */
public interface DefeitoECausaPesquisaFacade <Pojo extends DefeitoModeloMarca> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

	/**
	 * Read-only; joins a caller's transaction if one is open, and otherwise runs without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean causaUtilizada(Pojo defeito);

}
