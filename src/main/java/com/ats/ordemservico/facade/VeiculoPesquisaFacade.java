/*
 * Search of vehicles, with the check made before deleting one.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.Veiculo;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lucene search of vehicles keyed by the generic SearchFilter; the Pojo parameter lets one search
 * bean work for any Veiculo subtype.
 */
public interface VeiculoPesquisaFacade <Pojo extends Veiculo> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

	/**
	 * Read-only, and with SUPPORTS it joins the caller's transaction when one is open and
	 * otherwise runs without opening one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean veiculoUtilizado(Pojo veiculo);

}
