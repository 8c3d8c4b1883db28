/*
 * Search of the service orders (ordered by the database from the filter), with the check of the
 * parameters made before opening an order, deletion of an order and the check that it may still be
 * changed, and whether the shop repairs vehicles; all through the service order BO.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.ordemservico.facade.OrdemServicoPesquisaFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.OrdemServicoFilter;

/**
 * Fachada de pesquisa de ordens de serviço.
 */
public class OrdemServicoPesquisaFacadeImpl extends PesquisaSemLuceneFacadeImpl<OrdemServico, OrdemServicoFilter>
		implements OrdemServicoPesquisaFacade {

	private static final long serialVersionUID = -1924290934339318305L;

	@Override
	public void validaParametros() {
		getOrdemServicoBO().validaParametros();
	}

	@Override
	public void exclui(OrdemServico ordemServico) {
		try {
			getOrdemServicoBO().exclui(ordemServico);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void verificaOrdemServico(OrdemServico ordemServico) {
		getOrdemServicoBO().verificaOrdemServico(ordemServico);
	}

	@Override
	public Boolean getSistemaVeiculo() {
		return getOrdemServicoBO().isSistemaVeiculo();
	}

	@SuppressWarnings("unchecked")
	protected OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		return (OrdemServicoBO<OrdemServico>) getBo();
	}

}
