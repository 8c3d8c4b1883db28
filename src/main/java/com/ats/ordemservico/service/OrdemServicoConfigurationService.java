/*
 * Settings the service order screens read: the service order parameters and the sales order
 * configuration (stock and price rules of the lines).
 */
package com.ats.ordemservico.service;

import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

public interface OrdemServicoConfigurationService {

	ParametroOrdemServicoService getParametroOrdemServicoService();

	PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration();

}
