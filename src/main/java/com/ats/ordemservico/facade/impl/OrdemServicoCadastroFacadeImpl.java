/*
 * Maintenance of the service orders: the generic operations, the lookup by id, and, through the
 * service order BO, the check that an order may still be changed, the credit limit of the customer,
 * reopening an order and registering its print.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.OrdemServicoCadastroFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;

/**
 * Fachada de cadastro de ordens de serviço.
 *
 * @param <Pojo> Ordem de serviço.
 */
public class OrdemServicoCadastroFacadeImpl<Pojo extends OrdemServico> extends GenericCadastroFacade<Pojo>
		implements OrdemServicoCadastroFacade<Pojo> {

	private static final long serialVersionUID = 2826931213700283707L;

	@Override
	public Pojo busca(Long id) {
		if (id == null) {
			return null;
		}
		try {
			return getOrdemServicoBO().buscaPeloId(id);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void verificaOrdemServico(Pojo ordemServico) {
		getOrdemServicoBO().verificaOrdemServico(ordemServico);
	}

	@Override
	public Boolean osUtrapassouLimiteCredito(Pojo ordemServico) {
		try {
			return getOrdemServicoBO().osUtrapassouLimiteCredito(ordemServico);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void reabrirOrdemServico(Pojo ordemServico) {
		try {
			getOrdemServicoBO().reabrirOrdemServico(ordemServico);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void registraImpressao(Long idOrdemServico) {
		try {
			getOrdemServicoBO().registraImpressao(idOrdemServico);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void validaParametros() {
		getOrdemServicoBO().validaParametros();
	}

	@SuppressWarnings("unchecked")
	protected OrdemServicoBO<Pojo> getOrdemServicoBO() {
		return (OrdemServicoBO<Pojo>) getBo();
	}

}
