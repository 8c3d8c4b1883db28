/*
 * Identifies the taker: CPF or CNPJ and the municipal registration.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoTomador", propOrder = { "cpfCnpj", "inscricaoMunicipal" })
public class TcIdentificacaoTomador implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CpfCnpj")
	protected TcCpfCnpj cpfCnpj;
	@XmlElement(name = "InscricaoMunicipal")
	protected String inscricaoMunicipal;

	public TcCpfCnpj getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(TcCpfCnpj valor) {
		this.cpfCnpj = valor;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String valor) {
		this.inscricaoMunicipal = valor;
	}
}
