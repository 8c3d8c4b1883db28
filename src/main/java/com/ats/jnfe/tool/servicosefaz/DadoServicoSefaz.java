/*
 * A web service of the tax authority as listed in the intermediate file of the SEFAZ services:
 * section, state, environment, service name, WSDL, endpoint and SOAP action.
 */
package com.ats.jnfe.tool.servicosefaz;

import java.io.Serializable;

public class DadoServicoSefaz implements Serializable {

	private static final long serialVersionUID = 123033686963399989L;

	private String secao;
	private String uf;
	private String ambiente;
	private String servico;
	private String wsdl;
	private String endpoint;
	private String action;

	public String getSecao() {
		return secao;
	}

	public void setSecao(final String secao) {
		this.secao = secao;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(final String uf) {
		this.uf = uf;
	}

	public String getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(final String ambiente) {
		this.ambiente = ambiente;
	}

	public String getServico() {
		return servico;
	}

	public void setServico(final String servico) {
		this.servico = servico;
	}

	public String getWsdl() {
		return wsdl;
	}

	public void setWsdl(final String wsdl) {
		this.wsdl = wsdl;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(final String endpoint) {
		this.endpoint = endpoint;
	}

	public String getAction() {
		return action;
	}

	public void setAction(final String action) {
		this.action = action;
	}
}
