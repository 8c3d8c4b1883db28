/*
 * The city hall that issued the NFS-e.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the two children of an OrgaoGerador element for JAXB field binding; propOrder writes
 * CodigoMunicipio before Uf, and a null field drops its element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoOrgaoGerador", propOrder = { "codigoMunicipio", "uf" })
public class TcIdentificacaoOrgaoGerador implements Serializable {

	private static final long serialVersionUID = 1L;

	// Integer rather than int, so an absent element reads back as null instead of 0.
	@XmlElement(name = "CodigoMunicipio")
	protected Integer codigoMunicipio;
	@XmlElement(name = "Uf")
	protected String uf;

	public Integer getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(Integer valor) {
		this.codigoMunicipio = valor;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String valor) {
		this.uf = valor;
	}
}
