/*
 * Request to receive a lot of RPS.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "loteRps" })
@XmlRootElement(name = "EnviarLoteRpsEnvio", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class EnviarLoteRpsEnvio implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "LoteRps")
	protected TcLoteRps loteRps;

	public TcLoteRps getLoteRps() {
		return loteRps;
	}

	public void setLoteRps(TcLoteRps valor) {
		this.loteRps = valor;
	}
}
