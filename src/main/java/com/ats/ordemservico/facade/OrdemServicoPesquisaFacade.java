/*
 * Search of service orders: the parameters the screen needs, deletion and the check that an order
 * may still be changed, and whether the shop repairs vehicles.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.OrdemServicoFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OrdemServicoPesquisaFacade extends PesquisaSemLuceneFacade<OrdemServico, OrdemServicoFilter> {

	void validaParametros();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void exclui(OrdemServico ordemServico);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void verificaOrdemServico(OrdemServico ordemServico);

	Boolean getSistemaVeiculo();

}
