/*
 * The declaration of a service, sent as an RPS of a lot; the signature is added when it is signed.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDeclaracaoPrestacaoServico", propOrder = { "infDeclaracaoPrestacaoServico" })
public class TcDeclaracaoPrestacaoServico implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "InfDeclaracaoPrestacaoServico")
	protected TcInfDeclaracaoPrestacaoServico infDeclaracaoPrestacaoServico;

	public TcInfDeclaracaoPrestacaoServico getInfDeclaracaoPrestacaoServico() {
		return infDeclaracaoPrestacaoServico;
	}

	public void setInfDeclaracaoPrestacaoServico(TcInfDeclaracaoPrestacaoServico valor) {
		this.infDeclaracaoPrestacaoServico = valor;
	}
}
