/*
 * Search facade over an ordered database query: listaDados hands the SearchFilter to the BO's
 * ordered paging, in the order of the filter's sort columns.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public class PesquisaSemLuceneFacadeImpl<Pojo, Filtro> extends FiltroPreservadoFacadeImpl
		implements PesquisaSemLuceneFacade<Pojo, Filtro> {

	private static final long serialVersionUID = -603834318577569406L;

	private BO<Pojo> bo;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		if (!(filtro instanceof SearchFilter)) {
			throw new ConfigurationException("A pesquisa ordenada requer um SearchFilter; recebido: " + filtro);
		}
		try {
			return (Paginator<Pojo>) getGenericBO().buscaDadosOrdenadosParaPaginacao((SearchFilter) filtro, -1, -1);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	private GenericBO<?, ?> getGenericBO() {
		if (!(getBo() instanceof GenericBO<?, ?>)) {
			throw new ConfigurationException("A pesquisa ordenada requer um BO genérico; informado: " + getBo().getClass().getName());
		}
		return (GenericBO<?, ?>) getBo();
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
