/*
 * The RPS of a declaration: its identification, issue date and status (1 = normal).
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The identification, issue date and status of one RPS, bound field by field. propOrder puts
 * IdentificacaoRps first, then DataEmissao, then Status, and an Id attribute sits on the element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfRps", propOrder = { "identificacaoRps", "dataEmissao", "status" })
public class TcInfRps implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "IdentificacaoRps")
	protected TcIdentificacaoRps identificacaoRps;
	// The output form follows the fields set: a value with only year, month and day is written as
	// a date, and one with time fields as a dateTime.
	@XmlElement(name = "DataEmissao")
	protected XMLGregorianCalendar dataEmissao;
	// Primitive byte, so Status is always written; leaving it unset sends 0, and an input without
	// Status also reads back as 0.
	@XmlElement(name = "Status")
	protected byte status;
	// Null omits the Id attribute.
	@XmlAttribute(name = "Id")
	protected String id;

	public TcIdentificacaoRps getIdentificacaoRps() {
		return identificacaoRps;
	}

	public void setIdentificacaoRps(TcIdentificacaoRps valor) {
		this.identificacaoRps = valor;
	}

	public XMLGregorianCalendar getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(XMLGregorianCalendar valor) {
		this.dataEmissao = valor;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte valor) {
		this.status = valor;
	}

	public String getId() {
		return id;
	}

	public void setId(String valor) {
		this.id = valor;
	}
}
