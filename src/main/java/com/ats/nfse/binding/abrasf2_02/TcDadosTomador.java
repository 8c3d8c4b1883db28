/*
 * The taker of the service.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Taker block; unlike TcDadosPrestador it has no trade name, and its identification uses
 * TcIdentificacaoTomador instead of the provider type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosTomador", propOrder = { "identificacaoTomador", "razaoSocial", "endereco", "contato" })
public class TcDadosTomador implements Serializable {

	private static final long serialVersionUID = 1L;

	// Null leaves IdentificacaoTomador out of the XML, since a reference field is written only
	// when set.
	@XmlElement(name = "IdentificacaoTomador")
	protected TcIdentificacaoTomador identificacaoTomador;
	@XmlElement(name = "RazaoSocial")
	protected String razaoSocial;
	// Address of the taker in the same TcEndereco type as the provider, so its city is an Integer
	// code.
	@XmlElement(name = "Endereco")
	protected TcEndereco endereco;
	// Phone and e-mail in the TcContato type also used by the provider.
	@XmlElement(name = "Contato")
	protected TcContato contato;

	public TcIdentificacaoTomador getIdentificacaoTomador() {
		return identificacaoTomador;
	}

	public void setIdentificacaoTomador(TcIdentificacaoTomador valor) {
		this.identificacaoTomador = valor;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String valor) {
		this.razaoSocial = valor;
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
