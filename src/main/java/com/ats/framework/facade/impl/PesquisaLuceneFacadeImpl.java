/*
 * Search facade over the text index: listaDados hands the SearchFilter to the BO's text search.
 * It also keeps the screen's search text per user (FiltroPreservadoFacadeImpl).
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public class PesquisaLuceneFacadeImpl<Pojo, Filtro> extends FiltroPreservadoFacadeImpl implements PesquisaLuceneFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 1652346478233707454L;

	private BO<Pojo> bo;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// A null filtro also fails this test; the check sits outside the try, so this
		// ConfigurationException reaches the caller directly instead of going through traduz.
		if (!(filtro instanceof SearchFilter)) {
			throw new ConfigurationException("A pesquisa textual requer um SearchFilter; recebido: " + filtro);
		}
		try {
			// Failures of the BO's search, and the ConfigurationException from getSearchBO, are
			// handed to the inherited traduz and its result is thrown.
			return getSearchBO().busca((SearchFilter) filtro);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	private SearchBO<Pojo> getSearchBO() {
		if (!(getBo() instanceof SearchBO<?>)) {
			throw new ConfigurationException("A pesquisa textual requer um BO de pesquisa; informado: " + getBo().getClass().getName());
		}
		// The cast is unchecked because SearchBO's type argument is erased; only the raw type is
		// verified above.
		return (SearchBO<Pojo>) getBo();
	}

	public BO<Pojo> getBo() {
		// Checked on each call, so a missing BO shows up on the first search rather than when the
		// facade is wired.
		if (bo == null) {
			throw new ConfigurationException("BO não informado para " + getClass().getName());
		}
		return bo;
	}

	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}

}
