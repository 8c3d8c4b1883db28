/*
 * The messages of a city hall reply.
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

/**
 * Also a root element, so it can be unmarshalled on its own as well as nested in
 * CancelarNfseResposta, ConsultarLoteRpsResposta and EnviarLoteRpsResposta.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mensagemRetorno" })
@XmlRootElement(name = "ListaMensagemRetorno", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ListaMensagemRetorno implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "MensagemRetorno")
	protected List<TcMensagemRetorno> mensagemRetorno;

	// Creates the list on first call and returns the live list, never null; with no setter,
	// messages are added to the returned list, and a reply without messages reads as empty.
	public List<TcMensagemRetorno> getMensagemRetorno() {
		if (mensagemRetorno == null) {
			mensagemRetorno = new ArrayList<TcMensagemRetorno>();
		}
		return mensagemRetorno;
	}
}
