/*
 * Identifies an issued NFS-e by number, provider and city.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Plain JAXB holder: with field access the unmarshaller fills the four protected fields straight
 * from the Numero, CpfCnpj, InscricaoMunicipal and CodigoMunicipio child elements. The marshaller
 * writes them back in propOrder order, whatever order the fields are declared in, and it leaves
 * out any field that is null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoNfse", propOrder = { "numero", "cpfCnpj", "inscricaoMunicipal", "codigoMunicipio" })
public class TcIdentificacaoNfse implements Serializable {

	// Fixed at 1; changing it makes instances serialized before the change fail to deserialize.
	private static final long serialVersionUID = 1L;

	// BigInteger, so a number with more digits than a long can hold still round-trips unchanged.
	@XmlElement(name = "Numero")
	protected BigInteger numero;
	@XmlElement(name = "CpfCnpj")
	protected TcCpfCnpj cpfCnpj;
	@XmlElement(name = "InscricaoMunicipal")
	protected String inscricaoMunicipal;
	@XmlElement(name = "CodigoMunicipio")
	protected Integer codigoMunicipio;

	public BigInteger getNumero() {
		return numero;
	}

	public void setNumero(BigInteger valor) {
		this.numero = valor;
	}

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

	public Integer getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(Integer valor) {
		this.codigoMunicipio = valor;
	}
}
