/*
 * Confirms a cancellation: the request accepted and when.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Named complex type with no root element, so it is marshalled only nested in another element;
 * Pedido is written before DataHora.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcConfirmacaoCancelamento", propOrder = { "pedido", "dataHora" })
public class TcConfirmacaoCancelamento implements Serializable {

	private static final long serialVersionUID = 1L;

	// Same type as CancelarNfseEnvio.getPedido, so the request echoed back can be compared with
	// the one sent.
	@XmlElement(name = "Pedido")
	protected TcPedidoCancelamento pedido;
	// Moment of the cancellation as the XML gives it.
	@XmlElement(name = "DataHora")
	protected XMLGregorianCalendar dataHora;

	public TcPedidoCancelamento getPedido() {
		return pedido;
	}

	public void setPedido(TcPedidoCancelamento valor) {
		this.pedido = valor;
	}

	public XMLGregorianCalendar getDataHora() {
		return dataHora;
	}

	public void setDataHora(XMLGregorianCalendar valor) {
		this.dataHora = valor;
	}
}
