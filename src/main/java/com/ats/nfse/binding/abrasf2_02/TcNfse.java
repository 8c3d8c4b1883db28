/*
 * An issued NFS-e; the city hall signature is not kept.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcNfse", propOrder = { "infNfse" })
public class TcNfse implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "InfNfse")
	protected TcInfNfse infNfse;
	@XmlAttribute(name = "versao")
	protected String versao;

	public TcInfNfse getInfNfse() {
		return infNfse;
	}

	public void setInfNfse(TcInfNfse valor) {
		this.infNfse = valor;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String valor) {
		this.versao = valor;
	}
}
