/*
 * A confirmed cancellation; the city hall signature is not kept.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcCancelamentoNfse", propOrder = { "confirmacao" })
public class TcCancelamentoNfse implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Confirmacao")
	protected TcConfirmacaoCancelamento confirmacao;

	public TcConfirmacaoCancelamento getConfirmacao() {
		return confirmacao;
	}

	public void setConfirmacao(TcConfirmacaoCancelamento valor) {
		this.confirmacao = valor;
	}
}
