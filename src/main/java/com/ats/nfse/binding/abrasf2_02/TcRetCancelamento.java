/*
 * The cancellation returned by the city hall.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcRetCancelamento", propOrder = { "nfseCancelamento" })
public class TcRetCancelamento implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "NfseCancelamento")
	protected TcCancelamentoNfse nfseCancelamento;

	public TcCancelamentoNfse getNfseCancelamento() {
		return nfseCancelamento;
	}

	public void setNfseCancelamento(TcCancelamentoNfse valor) {
		this.nfseCancelamento = valor;
	}
}
