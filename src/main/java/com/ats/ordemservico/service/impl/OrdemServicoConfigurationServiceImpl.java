/*
 * Hands the service order screens the service order parameters and the sales order configuration,
 * both injected.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import java.io.Serializable;

/**
 * Configurações da ordem de serviço.
 */
public class OrdemServicoConfigurationServiceImpl implements OrdemServicoConfigurationService, Serializable {

	private static final long serialVersionUID = 6339436006424591331L;

	/**
	 * Filled only through the setter, normally from the bean definition; nothing here creates a
	 * default, so the field stays null until it is injected.
	 */
	private ParametroOrdemServicoService parametroOrdemServicoService;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;

	/**
	 * Throws ConfigurationException while the parameters service is unset, so a missing injection
	 * shows up at the first call with a readable message instead of a NullPointerException further
	 * on.
	 */
	@Override
	public ParametroOrdemServicoService getParametroOrdemServicoService() {
		if (parametroOrdemServicoService == null) {
			throw new ConfigurationException("Parâmetros da ordem de serviço não informados.");
		}
		return parametroOrdemServicoService;
	}

	public void setParametroOrdemServicoService(ParametroOrdemServicoService parametroOrdemServicoService) {
		this.parametroOrdemServicoService = parametroOrdemServicoService;
	}

	@Override
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		// The same check as the parameters getter; the setter accepts null, and the next call then
		// throws again.
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Configuração de pedidos não informada.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

}
