/*
 * Text search facade over a BO (its text search, through the BO interface).
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public class PesquisaFacadeImpl<Pojo extends Persistent> extends FiltroPreservadoFacadeImpl implements PesquisaFacade<Pojo> {

	private static final long serialVersionUID = -1049693012264880633L;

	/**
	 * Set by setBo; busca needs it to be a SearchBO, though the field accepts any BO.
	 */
	private BO<Pojo> bo;

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		try {
			// Any failure here, including the ConfigurationException from getSearchBO when the BO
			// is missing or of the wrong kind, is handed to the inherited traduz and its result is
			// thrown.
			return getSearchBO().busca(filtro);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	private SearchBO<Pojo> getSearchBO() {
		// getBo throws first when no BO was set, so a null bo never reaches the instanceof test.
		if (!(getBo() instanceof SearchBO<?>)) {
			throw new ConfigurationException("A pesquisa textual requer um BO de pesquisa; informado: " + getBo().getClass().getName());
		}
		return (SearchBO<Pojo>) getBo();
	}

	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO não informado para " + getClass().getName());
		}
		return bo;
	}

	public void setBo(BO<Pojo> bo) {
		this.bo = bo;
	}

}
