/*
 * Search of the intervention reasons, with the check made before deleting one.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.IntervencaoPesquisaFacade;
import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.pojo.Intervencao;

/**
 * Fachada de pesquisa de Intervencao.
 *
 * @param <Pojo> Intervencao.
 */
public class IntervencaoPesquisaFacadeImpl<Pojo extends Intervencao> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements IntervencaoPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 909296870130879991L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean intervencaoUtilizada(Intervencao intervencao) {
		return ((IntervencaoBO<Pojo>) getBo()).intervencaoUtilizada((Pojo) intervencao);
	}

}
