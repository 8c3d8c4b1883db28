/*
 * Reply to an RPS query: the NFS-e issued for it or the messages of the query.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "compNfse", "listaMensagemRetorno" })
@XmlRootElement(name = "ConsultarNfseRpsResposta", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ConsultarNfseRpsResposta implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CompNfse")
	protected TcCompNfse compNfse;
	@XmlElement(name = "ListaMensagemRetorno")
	protected ListaMensagemRetorno listaMensagemRetorno;

	public TcCompNfse getCompNfse() {
		return compNfse;
	}

	public void setCompNfse(TcCompNfse valor) {
		this.compNfse = valor;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}

	public void setListaMensagemRetorno(ListaMensagemRetorno valor) {
		this.listaMensagemRetorno = valor;
	}
}
