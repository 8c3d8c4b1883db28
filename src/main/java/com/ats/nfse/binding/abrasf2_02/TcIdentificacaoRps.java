/*
 * Identifies an RPS by number, series and type (1 = RPS).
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
 * JAXB binding of an RPS key, written as Numero, Serie and Tipo in that order. TcInfRps and
 * TcMensagemRetornoLote both reuse this type, so a key sent and a key echoed in a reply have the
 * same shape.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoRps", propOrder = { "numero", "serie", "tipo" })
public class TcIdentificacaoRps implements Serializable {

	private static final long serialVersionUID = 1L;

	// Arbitrary precision, so large sequence numbers are not truncated.
	@XmlElement(name = "Numero")
	protected BigInteger numero;
	@XmlElement(name = "Serie")
	protected String serie;
	// Primitive byte: if setTipo is never called it is still written, as Tipo 0, and an input
	// without Tipo also reads back as 0.
	@XmlElement(name = "Tipo")
	protected byte tipo;

	public BigInteger getNumero() {
		return numero;
	}

	public void setNumero(BigInteger valor) {
		this.numero = valor;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String valor) {
		this.serie = valor;
	}

	public byte getTipo() {
		return tipo;
	}

	public void setTipo(byte valor) {
		this.tipo = valor;
	}
}
