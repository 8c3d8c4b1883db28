/*
 * An address; the city is its IBGE code.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named type reused for both EnderecoPrestador and EnderecoTomador in TpNFe. Every field is a
 * reference type, so each one left null is omitted from the XML, and each one absent on reading
 * stays null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpEndereco", propOrder = { "tipoLogradouro", "logradouro", "numeroEndereco", "complementoEndereco", "bairro", "cidade", "uf", "cep" })
public class TpEndereco implements Serializable {

	private static final long serialVersionUID = 1L;

	// The address parts are written in the order of propOrder, from street type down to CEP. Any
	// new part needs a place in that list.
	@XmlElement(name = "TipoLogradouro")
	protected String tipoLogradouro;
	@XmlElement(name = "Logradouro")
	protected String logradouro;
	@XmlElement(name = "NumeroEndereco")
	protected String numeroEndereco;
	@XmlElement(name = "ComplementoEndereco")
	protected String complementoEndereco;
	@XmlElement(name = "Bairro")
	protected String bairro;
	// The city is held as a number, not as a name. Null omits the Cidade element.
	@XmlElement(name = "Cidade")
	protected Integer cidade;
	// Kept as free text. Nothing here checks its length or value.
	@XmlElement(name = "UF")
	protected String uf;
	// Held as an Integer and written as its plain decimal digits, with no padding or separator.
	// getCEP returns null when the element was absent, so unboxing it needs a check first.
	@XmlElement(name = "CEP")
	protected Integer cep;

	public String getTipoLogradouro() {
		return tipoLogradouro;
	}

	public void setTipoLogradouro(String valor) {
		this.tipoLogradouro = valor;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String valor) {
		this.logradouro = valor;
	}

	public String getNumeroEndereco() {
		return numeroEndereco;
	}

	public void setNumeroEndereco(String valor) {
		this.numeroEndereco = valor;
	}

	public String getComplementoEndereco() {
		return complementoEndereco;
	}

	public void setComplementoEndereco(String valor) {
		this.complementoEndereco = valor;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String valor) {
		this.bairro = valor;
	}

	public Integer getCidade() {
		return cidade;
	}

	public void setCidade(Integer valor) {
		this.cidade = valor;
	}

	public String getUF() {
		return uf;
	}

	public void setUF(String valor) {
		this.uf = valor;
	}

	public Integer getCEP() {
		return cep;
	}

	public void setCEP(Integer valor) {
		this.cep = valor;
	}
}
