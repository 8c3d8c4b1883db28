/*
 * A cancellation request; the signature is added to the XML when it is signed.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcPedidoCancelamento", propOrder = { "infPedidoCancelamento" })
public class TcPedidoCancelamento implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "InfPedidoCancelamento")
	protected TcInfPedidoCancelamento infPedidoCancelamento;

	public TcInfPedidoCancelamento getInfPedidoCancelamento() {
		return infPedidoCancelamento;
	}

	public void setInfPedidoCancelamento(TcInfPedidoCancelamento valor) {
		this.infPedidoCancelamento = valor;
	}
}
