/*
 * Request to consult the NFS-e issued for an RPS.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of the RPS query; propOrder writes IdentificacaoRps before Prestador, so Prestador comes
 * last here but first in ConsultarLoteRpsEnvio.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "identificacaoRps", "prestador" })
@XmlRootElement(name = "ConsultarNfseRpsEnvio", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ConsultarNfseRpsEnvio implements Serializable {

	private static final long serialVersionUID = 1L;

	// Identifies the RPS whose issued NFS-e is asked for.
	@XmlElement(name = "IdentificacaoRps")
	protected TcIdentificacaoRps identificacaoRps;
	@XmlElement(name = "Prestador")
	protected TcIdentificacaoPrestador prestador;

	public TcIdentificacaoRps getIdentificacaoRps() {
		return identificacaoRps;
	}

	// Stores the reference as given, so later changes to the passed object show in the marshalled
	// request.
	public void setIdentificacaoRps(TcIdentificacaoRps valor) {
		this.identificacaoRps = valor;
	}

	public TcIdentificacaoPrestador getPrestador() {
		return prestador;
	}

	public void setPrestador(TcIdentificacaoPrestador valor) {
		this.prestador = valor;
	}
}
