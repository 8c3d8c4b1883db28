/*
 * Exposes a single Boolean getter, getSistemaDeVeiculo, as a bean property.
 */
package com.ats.ordemservico.view.helper;

/**
 * Interface ValidaTipoSistemaOrdemServicoHelper
 * 
 *
 */

public interface ValidaTipoSistemaOrdemServicoHelper {
	
	public abstract Boolean getSistemaDeVeiculo();
	
}
