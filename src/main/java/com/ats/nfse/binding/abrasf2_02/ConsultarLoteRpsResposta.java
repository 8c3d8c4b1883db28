/*
 * Reply to a lot query: its situation and the notes issued, or the messages of its rejection.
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
 * Root of the lot query reply; the four children are bound field by field in propOrder order, and
 * any of them absent from the XML stays null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "situacao", "listaNfse", "listaMensagemRetorno", "listaMensagemRetornoLote" })
@XmlRootElement(name = "ConsultarLoteRpsResposta", namespace = "http://www.abrasf.org.br/nfse.xsd")
public class ConsultarLoteRpsResposta implements Serializable {

	private static final long serialVersionUID = 1L;

	// Boxed Byte rather than byte, so a reply without Situacao leaves null instead of 0, and
	// marshalling omits the element while it is null.
	@XmlElement(name = "Situacao")
	protected Byte situacao;
	@XmlElement(name = "ListaNfse")
	protected ListaNfse listaNfse;
	// General messages of the reply, in the plain message list type.
	@XmlElement(name = "ListaMensagemRetorno")
	protected ListaMensagemRetorno listaMensagemRetorno;
	// Per-RPS messages use a type apart from ListaMensagemRetorno, so the two kinds of message are
	// read through different getters.
	@XmlElement(name = "ListaMensagemRetornoLote")
	protected ListaMensagemRetornoLote listaMensagemRetornoLote;

	public Byte getSituacao() {
		return situacao;
	}

	public void setSituacao(Byte valor) {
		this.situacao = valor;
	}

	public ListaNfse getListaNfse() {
		return listaNfse;
	}

	public void setListaNfse(ListaNfse valor) {
		this.listaNfse = valor;
	}

	public ListaMensagemRetorno getListaMensagemRetorno() {
		return listaMensagemRetorno;
	}

	public void setListaMensagemRetorno(ListaMensagemRetorno valor) {
		this.listaMensagemRetorno = valor;
	}

	public ListaMensagemRetornoLote getListaMensagemRetornoLote() {
		return listaMensagemRetornoLote;
	}

	public void setListaMensagemRetornoLote(ListaMensagemRetornoLote valor) {
		this.listaMensagemRetornoLote = valor;
	}

	/**
	 * The ListaNfse element.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "compNfse", "listaMensagemAlertaRetorno" })
	public static class ListaNfse implements Serializable {

		private static final long serialVersionUID = 1L;

		// Filled by JAXB through the field; there is no setter, so code adds notes through
		// getCompNfse.
		@XmlElement(name = "CompNfse")
		protected List<TcCompNfse> compNfse;
		// Alert messages reuse the message list type of the reply errors.
		@XmlElement(name = "ListaMensagemAlertaRetorno")
		protected ListaMensagemRetorno listaMensagemAlertaRetorno;

		// Creates the list on first call and returns the live list, never null; a reply with no
		// CompNfse gives an empty list, and an empty list marshals to no CompNfse elements.
		public List<TcCompNfse> getCompNfse() {
			if (compNfse == null) {
				compNfse = new ArrayList<TcCompNfse>();
			}
			return compNfse;
		}

		public ListaMensagemRetorno getListaMensagemAlertaRetorno() {
			return listaMensagemAlertaRetorno;
		}

		public void setListaMensagemAlertaRetorno(ListaMensagemRetorno valor) {
			this.listaMensagemAlertaRetorno = valor;
		}
	}
}
