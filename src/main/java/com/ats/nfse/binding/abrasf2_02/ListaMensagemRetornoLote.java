/*
 * The messages of a lot reply, one for each RPS in error.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mensagemRetorno" })
@XmlRootElement(name = "ListaMensagemRetornoLote", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ListaMensagemRetornoLote implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "MensagemRetorno")
	protected List<TcMensagemRetornoLote> mensagemRetorno;

	public List<TcMensagemRetornoLote> getMensagemRetorno() {
		if (mensagemRetorno == null) {
			mensagemRetorno = new ArrayList<TcMensagemRetornoLote>();
		}
		return mensagemRetorno;
	}
}
