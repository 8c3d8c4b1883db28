/*
 * The provider as the issued NFS-e shows it.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Provider block of an issued NFS-e; propOrder writes identification, corporate name, trade name,
 * address and then contact, and each null field is left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosPrestador", propOrder = { "identificacaoPrestador", "razaoSocial", "nomeFantasia", "endereco", "contato" })
public class TcDadosPrestador implements Serializable {

	private static final long serialVersionUID = 1L;

	// Same identification type that ConsultarLoteRpsEnvio and ConsultarNfseRpsEnvio send, so the
	// provider of a note can be matched against the one in a query.
	@XmlElement(name = "IdentificacaoPrestador")
	protected TcIdentificacaoPrestador identificacaoPrestador;
	@XmlElement(name = "RazaoSocial")
	protected String razaoSocial;
	// Trade name, held apart from RazaoSocial; null leaves NomeFantasia out.
	@XmlElement(name = "NomeFantasia")
	protected String nomeFantasia;
	// TcEndereco is also used by TcDadosTomador; its city is an Integer code.
	@XmlElement(name = "Endereco")
	protected TcEndereco endereco;
	// Contact in the same type as the taker block.
	@XmlElement(name = "Contato")
	protected TcContato contato;

	public TcIdentificacaoPrestador getIdentificacaoPrestador() {
		return identificacaoPrestador;
	}

	public void setIdentificacaoPrestador(TcIdentificacaoPrestador valor) {
		this.identificacaoPrestador = valor;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String valor) {
		this.razaoSocial = valor;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String valor) {
		this.nomeFantasia = valor;
	}

	public TcEndereco getEndereco() {
		return endereco;
	}

	public void setEndereco(TcEndereco valor) {
		this.endereco = valor;
	}

	public TcContato getContato() {
		return contato;
	}

	public void setContato(TcContato valor) {
		this.contato = valor;
	}
}
