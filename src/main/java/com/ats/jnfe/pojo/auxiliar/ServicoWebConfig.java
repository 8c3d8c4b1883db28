/*
 * Setting of one web service of the tax authority for a state, as read from the JSON of the SEFAZ
 * services: environment, service, version of the layout, address, SOAP header and action, the
 * name of the message element and the short qualifier of the WSDL.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;
import br.com.talteno.base.TpServico;

import java.io.Serializable;

public class ServicoWebConfig implements Serializable {

	private static final long serialVersionUID = -1849453802638431477L;

	private TpAmb tpAmb;
	private TpServico tpServico;
	private String versao;
	private String uri;
	private String soapHeader;
	private String soapAction;
	private String servicoRemoto;
	private String qualificadorAbreviado;

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final TpAmb tpAmb) {
		this.tpAmb = tpAmb;
	}

	public TpServico getTpServico() {
		return tpServico;
	}

	public void setTpServico(final TpServico tpServico) {
		this.tpServico = tpServico;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(final String versao) {
		this.versao = versao;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(final String uri) {
		this.uri = uri;
	}

	public String getSoapHeader() {
		return soapHeader;
	}

	public void setSoapHeader(final String soapHeader) {
		this.soapHeader = soapHeader;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(final String soapAction) {
		this.soapAction = soapAction;
	}

	public String getServicoRemoto() {
		return servicoRemoto;
	}

	public void setServicoRemoto(final String servicoRemoto) {
		this.servicoRemoto = servicoRemoto;
	}

	public String getQualificadorAbreviado() {
		return qualificadorAbreviado;
	}

	public void setQualificadorAbreviado(final String qualificadorAbreviado) {
		this.qualificadorAbreviado = qualificadorAbreviado;
	}
}
