/*
 * Identification of the system shown in reports and sent in fiscal documents: company name,
 * system name and version number.
 */
package com.ats.framework.service.config;

public interface SistemaConfigurationService {

	String getNomeEmpresa();

	String getNomeSistema();

	String getNumeroVersao();

}
