/*
 * An address; the city is its IBGE code.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Address type used by both TcDadosPrestador and TcDadosTomador; the eight children are written in
 * propOrder order, street first and CEP last, and each null field is left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcEndereco", propOrder = { "endereco", "numero", "complemento", "bairro", "codigoMunicipio", "uf", "codigoPais", "cep" })
public class TcEndereco implements Serializable {

	private static final long serialVersionUID = 1L;

	// Street line; this Endereco element sits inside the outer Endereco of the provider or taker,
	// so both levels carry the same element name.
	@XmlElement(name = "Endereco")
	protected String endereco;
	// Number is text, so values with no numeric form are kept as given.
	@XmlElement(name = "Numero")
	protected String numero;
	@XmlElement(name = "Complemento")
	protected String complemento;
	@XmlElement(name = "Bairro")
	protected String bairro;
	// Integer city code; leading zeros are not kept.
	@XmlElement(name = "CodigoMunicipio")
	protected Integer codigoMunicipio;
	// State is stored apart from codigoMunicipio and is not checked against it here.
	@XmlElement(name = "Uf")
	protected String uf;
	@XmlElement(name = "CodigoPais")
	protected String codigoPais;
	// CEP kept as a String, so a leading zero survives, unlike the Integer city code.
	@XmlElement(name = "Cep")
	protected String cep;

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String valor) {
		this.endereco = valor;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String valor) {
		this.numero = valor;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String valor) {
		this.complemento = valor;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String valor) {
		this.bairro = valor;
	}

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

	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(String valor) {
		this.codigoPais = valor;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String valor) {
		this.cep = valor;
	}
}
