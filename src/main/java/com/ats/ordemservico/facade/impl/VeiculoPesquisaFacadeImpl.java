/*
 * Search of the vehicles, with the check made before deleting one.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.VeiculoPesquisaFacade;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.pojo.Veiculo;

/**
 * Fachada de pesquisa de veículos.
 *
 * @param <Pojo> Veículo.
 */
public class VeiculoPesquisaFacadeImpl<Pojo extends Veiculo> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements VeiculoPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 1933914330185416318L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean veiculoUtilizado(Pojo veiculo) {
		return ((VeiculoBO<Pojo>) getBo()).veiculoUtilizado(veiculo);
	}

}
