/*
 * Search of the defects, with the check made before deleting one.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.DefeitoECausaPesquisaFacade;
import com.ats.ordemservico.model.bo.DefeitoECausaBO;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

/**
 * Fachada de pesquisa de DefeitoModeloMarca.
 *
 * @param <Pojo> DefeitoModeloMarca.
 */
public class DefeitoECausaPesquisaFacadeImpl<Pojo extends DefeitoModeloMarca> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements DefeitoECausaPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 767520702863847394L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean causaUtilizada(Pojo defeito) {
		return ((DefeitoECausaBO<Pojo>) getBo()).causaUtilizada(defeito);
	}

}
