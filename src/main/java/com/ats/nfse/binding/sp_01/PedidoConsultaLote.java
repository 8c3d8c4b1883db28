/*
 * Request to consult a lot by its number.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB with FIELD access reads and writes the fields directly, so the getters and setters below
 * are never called while marshalling or unmarshalling, and renaming them does not change the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho" })
@XmlRootElement(name = "PedidoConsultaLote", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoConsultaLote implements Serializable {

	private static final long serialVersionUID = 1L;

	// A null header is left out of the request when it is marshalled, not written as an empty
	// element.
	@XmlElement(name = "Cabecalho")
	protected Cabecalho cabecalho;

	public Cabecalho getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(Cabecalho valor) {
		this.cabecalho = valor;
	}

	/**
	 * The Cabecalho element.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente", "numeroLote" })
	public static class Cabecalho implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "CPFCNPJRemetente")
		protected TpCPFCNPJ cpfcnpjRemetente;
		// A primitive long is always written: a header whose lot number was never set goes out
		// with NumeroLote 0, since there is no null to leave it out.
		@XmlElement(name = "NumeroLote")
		protected long numeroLote;
		// Attributes stay out of propOrder. A null Versao leaves the attribute off the Cabecalho
		// element.
		@XmlAttribute(name = "Versao")
		protected Long versao;

		public TpCPFCNPJ getCPFCNPJRemetente() {
			return cpfcnpjRemetente;
		}

		public void setCPFCNPJRemetente(TpCPFCNPJ valor) {
			this.cpfcnpjRemetente = valor;
		}

		public long getNumeroLote() {
			return numeroLote;
		}

		public void setNumeroLote(long valor) {
			this.numeroLote = valor;
		}

		public Long getVersao() {
			return versao;
		}

		public void setVersao(Long valor) {
			this.versao = valor;
		}
	}
}
