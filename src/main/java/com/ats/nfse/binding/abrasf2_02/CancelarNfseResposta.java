/*
 * Reply to a cancellation: the confirmed cancellation or the messages of its rejection.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of the cancellation reply; propOrder fixes RetCancelamento before ListaMensagemRetorno when
 * marshalled, and both fields are bound directly through FIELD access.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "retCancelamento", "listaMensagemRetorno" })
@XmlRootElement(name = "CancelarNfseResposta", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class CancelarNfseResposta implements Serializable {

	private static final long serialVersionUID = 1L;

	// Filled only when the XML carries RetCancelamento; a reply holding just messages leaves it
	// null, so callers check it before reading the confirmation.
	@XmlElement(name = "RetCancelamento")
	protected TcRetCancelamento retCancelamento;
	// Null, not an empty list, when the XML has no ListaMensagemRetorno element.
	@XmlElement(name = "ListaMensagemRetorno")
	protected ListaMensagemRetorno listaMensagemRetorno;

	public TcRetCancelamento getRetCancelamento() {
		return retCancelamento;
	}

	public void setRetCancelamento(TcRetCancelamento valor) {
		this.retCancelamento = valor;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}

	public void setListaMensagemRetorno(ListaMensagemRetorno valor) {
		this.listaMensagemRetorno = valor;
	}
}
