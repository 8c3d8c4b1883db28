/*
 * Request to consult a lot by its protocol.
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
 * Root of the lot query; JAXB writes Prestador and then Protocolo, in propOrder order, reading the
 * fields directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "prestador", "protocolo" })
@XmlRootElement(name = "ConsultarLoteRpsEnvio", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ConsultarLoteRpsEnvio implements Serializable {

	private static final long serialVersionUID = 1L;

	// Identifies the provider that owns the lot.
	@XmlElement(name = "Prestador")
	protected TcIdentificacaoPrestador prestador;
	// Protocol given by EnviarLoteRpsResposta.getProtocolo when the lot was sent; kept as text, so
	// leading zeros or letters in it pass through unchanged.
	@XmlElement(name = "Protocolo")
	protected String protocolo;

	public TcIdentificacaoPrestador getPrestador() {
		return prestador;
	}

	public void setPrestador(TcIdentificacaoPrestador valor) {
		this.prestador = valor;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String valor) {
		this.protocolo = valor;
	}
}
