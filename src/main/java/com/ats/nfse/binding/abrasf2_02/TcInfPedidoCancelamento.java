/*
 * The signed part of a cancellation request: the note and the reason code.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries the note to cancel and the reason code for JAXB. IdentificacaoNfse is written before
 * CodigoCancelamento, and the Id attribute sits on the element itself.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfPedidoCancelamento", propOrder = { "identificacaoNfse", "codigoCancelamento" })
public class TcInfPedidoCancelamento implements Serializable {

	private static final long serialVersionUID = 1L;

	// A TcIdentificacaoNfse whose number, CpfCnpj, registration and city code together pick out
	// the note.
	@XmlElement(name = "IdentificacaoNfse")
	protected TcIdentificacaoNfse identificacaoNfse;
	// Byte, so null drops CodigoCancelamento from the XML rather than writing 0; the type holds
	// only values from -128 to 127.
	@XmlElement(name = "CodigoCancelamento")
	protected Byte codigoCancelamento;
	@XmlAttribute(name = "Id")
	protected String id;

	public TcIdentificacaoNfse getIdentificacaoNfse() {
		return identificacaoNfse;
	}

	public void setIdentificacaoNfse(TcIdentificacaoNfse valor) {
		this.identificacaoNfse = valor;
	}

	public Byte getCodigoCancelamento() {
		return codigoCancelamento;
	}

	public void setCodigoCancelamento(Byte valor) {
		this.codigoCancelamento = valor;
	}

	public String getId() {
		return id;
	}

	public void setId(String valor) {
		this.id = valor;
	}
}
