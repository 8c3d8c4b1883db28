/*
 * Request to consult notes by the key of their RPS or of the note.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order as Cabecalho and then every Detalhe. Each mapped field must
 * appear in propOrder, or JAXB rejects the class when the context is created, so a new element
 * needs an entry there as well as a field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "detalhe" })
@XmlRootElement(name = "PedidoConsultaNFe", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoConsultaNFe implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Cabecalho")
	protected Cabecalho cabecalho;
	// Each list entry becomes one Detalhe element, written in list order. An empty or null list
	// writes none.
	@XmlElement(name = "Detalhe")
	protected List<Detalhe> detalhe;

	public Cabecalho getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(Cabecalho valor) {
		this.cabecalho = valor;
	}

	// There is no setter for the list. Callers fill the request by adding to the live list
	// returned here. It is created on the first call and the same instance is returned afterwards,
	// so this never returns null.
	public List<Detalhe> getDetalhe() {
		if (detalhe == null) {
			detalhe = new ArrayList<Detalhe>();
		}
		return detalhe;
	}

	/**
	 * The Cabecalho element.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente" })
	public static class Cabecalho implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "CPFCNPJRemetente")
		protected TpCPFCNPJ cpfcnpjRemetente;
		// Held as a wrapper, so leaving it null omits the Versao attribute.
		@XmlAttribute(name = "Versao")
		protected Long versao;

		public TpCPFCNPJ getCPFCNPJRemetente() {
			return cpfcnpjRemetente;
		}

		public void setCPFCNPJRemetente(TpCPFCNPJ valor) {
			this.cpfcnpjRemetente = valor;
		}

		public Long getVersao() {
			return versao;
		}

		public void setVersao(Long valor) {
			this.versao = valor;
		}
	}

	/**
	 * The Detalhe element.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "chaveRPS", "chaveNFe" })
	public static class Detalhe implements Serializable {

		private static final long serialVersionUID = 1L;

		// Either key may be null, and a null key is left out of its Detalhe. A Detalhe with both
		// keys null is written as an empty element.
		@XmlElement(name = "ChaveRPS")
		protected TpChaveRPS chaveRPS;
		@XmlElement(name = "ChaveNFe")
		protected TpChaveNFe chaveNFe;

		public TpChaveRPS getChaveRPS() {
			return chaveRPS;
		}

		public void setChaveRPS(TpChaveRPS valor) {
			this.chaveRPS = valor;
		}

		public TpChaveNFe getChaveNFe() {
			return chaveNFe;
		}

		public void setChaveNFe(TpChaveNFe valor) {
			this.chaveNFe = valor;
		}
	}
}
