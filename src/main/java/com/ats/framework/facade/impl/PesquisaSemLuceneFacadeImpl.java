/*
 * Search facade over an ordered database query: listaDados hands the SearchFilter to the BO's
 * ordered paging, in the order of the filter's sort columns.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.PaginacaoOrdenadaBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public class PesquisaSemLuceneFacadeImpl<Pojo, Filtro> extends FiltroPreservadoFacadeImpl
		implements PesquisaSemLuceneFacade<Pojo, Filtro> {

	private static final long serialVersionUID = -603834318577569406L;

	private BO<Pojo> bo;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// A null filtro also fails this test; being outside the try, this ConfigurationException
		// reaches the caller as it is, not through traduz.
		if (!(filtro instanceof SearchFilter)) {
			throw new ConfigurationException("A pesquisa ordenada requer um SearchFilter; recebido: " + filtro);
		}
		try {
			// Failures of the ordered query, and the ConfigurationException from
			// getPaginacaoOrdenadaBO, go through the inherited traduz, whose result is thrown.
			return getPaginacaoOrdenadaBO().buscaDadosOrdenadosParaPaginacao((SearchFilter) filtro, -1, -1);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	private PaginacaoOrdenadaBO<Pojo> getPaginacaoOrdenadaBO() {
		// getBo runs first, so an unset BO gives its "BO não informado" error rather than this
		// one.
		if (!(getBo() instanceof PaginacaoOrdenadaBO<?>)) {
			throw new ConfigurationException("A pesquisa ordenada requer um BO de paginação ordenada; informado: " + getBo().getClass().getName());
		}
		// Unchecked cast: the type argument of PaginacaoOrdenadaBO is erased, so only the raw
		// interface is verified above.
		return (PaginacaoOrdenadaBO<Pojo>) getBo();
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
