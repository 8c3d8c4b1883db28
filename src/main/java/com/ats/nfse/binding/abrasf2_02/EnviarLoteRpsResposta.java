/*
 * Reply to a lot sent: the lot number, when it was received and the protocol to consult it, or the messages of its rejection.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Root of the reply to a sent lot; each child missing from the XML is left null by JAXB, so
 * callers test the fields they read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "numeroLote", "dataRecebimento", "protocolo", "listaMensagemRetorno" })
@XmlRootElement(name = "EnviarLoteRpsResposta", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class EnviarLoteRpsResposta implements Serializable {

	private static final long serialVersionUID = 1L;

	// BigInteger holds a lot number of any length without overflow; null when the reply has no
	// NumeroLote.
	@XmlElement(name = "NumeroLote")
	protected BigInteger numeroLote;
	// XMLGregorianCalendar keeps a timezone only if the XML carries one; the fields the XML omits
	// stay undefined.
	@XmlElement(name = "DataRecebimento")
	protected XMLGregorianCalendar dataRecebimento;
	// Value to pass to ConsultarLoteRpsEnvio.setProtocolo to consult the lot; null when the reply
	// has no Protocolo element.
	@XmlElement(name = "Protocolo")
	protected String protocolo;
	// Null, not empty, when the XML has no ListaMensagemRetorno.
	@XmlElement(name = "ListaMensagemRetorno")
	protected ListaMensagemRetorno listaMensagemRetorno;

	public BigInteger getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(BigInteger valor) {
		this.numeroLote = valor;
	}

	public XMLGregorianCalendar getDataRecebimento() {
		return dataRecebimento;
	}

	public void setDataRecebimento(XMLGregorianCalendar valor) {
		this.dataRecebimento = valor;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String valor) {
		this.protocolo = valor;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}

	public void setListaMensagemRetorno(ListaMensagemRetorno valor) {
		this.listaMensagemRetorno = valor;
	}
}
