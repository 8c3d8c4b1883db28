/*
 * Reports whether the system is in vehicle mode by reading the order-type parameter through an
 * injected OrdemServicoConfigurationService. The service must be set before getSistemaDeVeiculo is
 * called, or the getter throws ConfigurationException.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.ordemservico.view.helper.ValidaTipoSistemaOrdemServicoHelper;

public class ValidaTipoSistemaOrdemServicoHelperImpl implements ValidaTipoSistemaOrdemServicoHelper {
	
	private OrdemServicoConfigurationService oSConfService;

	@Override
	public Boolean getSistemaDeVeiculo() {
		TipoSistemaOrdemServico tipo = getoSConfService().getParametroOrdemServicoService().getTipoOrdemServico();
		// A parameter with no value also counts as vehicle mode, so only a set type other than
		// VEICULO gives false.
		return (tipo == null || tipo.equals(TipoSistemaOrdemServico.VEICULO));
	}	
	
	public OrdemServicoConfigurationService getoSConfService() {
		if (oSConfService == null) {
			throw new ConfigurationException("Parâmetro de ordem de serviço não configurado corretamente.");
		}
		return oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}
}
