/*
 * Request to cancel an NFS-e.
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
 * Root of the cancellation request in the ABRASF namespace; with FIELD access JAXB reads and
 * writes the field directly, so the getter and setter below play no part in marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "pedido" })
@XmlRootElement(name = "CancelarNfseEnvio", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class CancelarNfseEnvio implements Serializable {

	private static final long serialVersionUID = 1L;

	// Single Pedido child; when it is left null, JAXB writes no Pedido element.
	@XmlElement(name = "Pedido")
	protected TcPedidoCancelamento pedido;

	public TcPedidoCancelamento getPedido() {
		return pedido;
	}

	public void setPedido(TcPedidoCancelamento valor) {
		this.pedido = valor;
	}
}
