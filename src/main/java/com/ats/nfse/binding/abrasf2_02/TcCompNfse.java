/*
 * An NFS-e with its cancellation, when it was cancelled.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcCompNfse", propOrder = { "nfse", "nfseCancelamento" })
public class TcCompNfse implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Nfse")
	protected TcNfse nfse;
	@XmlElement(name = "NfseCancelamento")
	protected TcCancelamentoNfse nfseCancelamento;

	public TcNfse getNfse() {
		return nfse;
	}

	public void setNfse(TcNfse valor) {
		this.nfse = valor;
	}

	public TcCancelamentoNfse getNfseCancelamento() {
		return nfseCancelamento;
	}

	public void setNfseCancelamento(TcCancelamentoNfse valor) {
		this.nfseCancelamento = valor;
	}
}
