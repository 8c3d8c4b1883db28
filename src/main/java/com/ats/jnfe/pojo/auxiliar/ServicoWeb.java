/*
 * A web service of the tax authority as used by an issuer: the setting of its state for one
 * environment and service (address, version, SOAP header and action, message element and short
 * qualifier of the WSDL) bound to the issuer. A relative address of the setting resolves against the
 * system property sefaz.endereco (by default the SEFAZ stand-in of this machine).
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.TpAmb;
import br.com.talteno.base.TpServico;

import java.io.Serializable;
import java.net.URI;

public class ServicoWeb implements Serializable {

	private static final long serialVersionUID = -2616226478606596093L;

	/** Endereço base dos serviços cujo endereço na tabela é relativo. */
	public static final String PROPRIEDADE_ENDERECO = "sefaz.endereco";

	private final Emitente emitente;
	private final TpServico tpServico;
	private final TpAmb tpAmb;
	private final String versao;
	private final String uri;
	private final String soapHeader;
	private final String soapAction;
	private final String servicoRemoto;
	private final String qualificadorAbreviado;

	public ServicoWeb(Emitente emitente, ServicoWebConfig config) {
		this(emitente, config.getTpServico(), config.getTpAmb(), config.getVersao(),
				config.getUri() == null ? null : URI.create(System.getProperty(PROPRIEDADE_ENDERECO, "http://localhost:8195/")).resolve(config.getUri()).toString(),
				config.getSoapHeader(),
				config.getSoapAction(), config.getServicoRemoto() == null ? "nfeDadosMsg" : config.getServicoRemoto(),
				config.getQualificadorAbreviado());
	}

	public ServicoWeb(Emitente emitente, TpServico tpServico, TpAmb tpAmb, String versao, String uri, String soapHeader,
			String soapAction, String servicoRemoto, String qualificadorAbreviado) {
		this.emitente = emitente;
		this.tpServico = tpServico;
		this.tpAmb = tpAmb;
		this.versao = versao;
		this.uri = uri;
		this.soapHeader = soapHeader;
		this.soapAction = soapAction;
		this.servicoRemoto = servicoRemoto;
		this.qualificadorAbreviado = qualificadorAbreviado;
	}

	public Emitente getEmitente() {
		return emitente;
	}

	public TpServico getTpServico() {
		return tpServico;
	}

	public TpAmb getTpAmb() {
		return tpAmb;
	}

	public String getVersao() {
		return versao;
	}

	public String getUri() {
		return uri;
	}

	public String getSoapHeader() {
		return soapHeader;
	}

	/**
	 * @return a ação SOAP: a informada, ou a do cabeçalho, que a tabela dos serviços guarda a partir do WSDL
	 */
	public String getSoapAction() {
		return soapAction != null ? soapAction : soapHeader;
	}

	public String getServicoRemoto() {
		return servicoRemoto;
	}

	public String getQualificadorAbreviado() {
		return qualificadorAbreviado;
	}
}
