/*
 * Identification of the system, set in its bean: company and system names, and the version
 * number, which defaults to the version of the application package (the Implementation-Version of
 * its manifest).
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.service.config.SistemaConfigurationService;

import java.io.Serializable;

public class SistemaConfigurationServiceImpl implements SistemaConfigurationService, Serializable {

	private static final long serialVersionUID = 7016569010009738463L;

	private String nomeEmpresa;

	private String nomeSistema;

	private String numeroVersao;

	@Override
	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}

	@Override
	public String getNomeSistema() {
		return nomeSistema;
	}

	public void setNomeSistema(String nomeSistema) {
		this.nomeSistema = nomeSistema;
	}

	@Override
	public String getNumeroVersao() {
		if (numeroVersao == null) {
			Package pacote = SistemaConfigurationServiceImpl.class.getPackage();
			return pacote == null ? null : pacote.getImplementationVersion();
		}
		return numeroVersao;
	}

	public void setNumeroVersao(String numeroVersao) {
		this.numeroVersao = numeroVersao;
	}

}
