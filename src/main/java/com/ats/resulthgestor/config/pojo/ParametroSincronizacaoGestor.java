/*
 * Plain serializable holder for the three synchronization values: the release flag, the system
 * token and the authentication token. ParametroSyncGestorFacadeImpl uses it as the configuration
 * type that it loads and saves through its parameter facade.
 */
package com.ats.resulthgestor.config.pojo;

import java.io.Serializable;

public class ParametroSincronizacaoGestor implements Serializable {

	private static final long serialVersionUID = 2213260925936533285L;

	/**
	 * Boxed, so it can be null when never set; callers should not unbox it without a check.
	 */
	private Boolean sincronizacaoLiberada;
	private String tokenSistema;

	private String tokenAutenticacao;

	public Boolean getSincronizacaoLiberada() {
		return sincronizacaoLiberada;
	}

	public String getTokenSistema() {
		return tokenSistema;
	}

	public void setSincronizacaoLiberada(Boolean sincronizacaoLiberada) {
		this.sincronizacaoLiberada = sincronizacaoLiberada;
	}

	public void setTokenSistema(String tokenSistema) {
		this.tokenSistema = tokenSistema;
	}

	public String getTokenAutenticacao() {
		return tokenAutenticacao;
	}

	public void setTokenAutenticacao(String tokenAutenticacao) {
		this.tokenAutenticacao = tokenAutenticacao;
	}
}
