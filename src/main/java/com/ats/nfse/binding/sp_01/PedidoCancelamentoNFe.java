/*
 * Request to cancel notes; each detail carries the signature of the note key.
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
 * The only root element in this message: the outer PedidoCancelamentoNFe carries the namespace,
 * while Cabecalho and each Detalhe bind to unqualified children. A request is built by setting one
 * Cabecalho and adding one Detalhe per note through the live list from getDetalhe. Each Detalhe
 * pairs a TpChaveNFe with the signature bytes produced for that key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "detalhe" })
@XmlRootElement(name = "PedidoCancelamentoNFe", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoCancelamentoNFe implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Cabecalho")
	protected Cabecalho cabecalho;
	// There is no setter; changes go through the list that getDetalhe returns.
	@XmlElement(name = "Detalhe")
	protected List<Detalhe> detalhe;

	public Cabecalho getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(Cabecalho valor) {
		this.cabecalho = valor;
	}

	// Creates the list on first use, so it never returns null; an empty list marshals to no
	// Detalhe elements at all.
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
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente", "transacao" })
	public static class Cabecalho implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "CPFCNPJRemetente")
		protected TpCPFCNPJ cpfcnpjRemetente;
		// Boolean, so null leaves the lower-case transacao element out instead of writing false.
		@XmlElement(name = "transacao")
		protected Boolean transacao;
		// Bound as the Versao attribute of Cabecalho; null omits it.
		@XmlAttribute(name = "Versao")
		protected Long versao;

		public TpCPFCNPJ getCPFCNPJRemetente() {
			return cpfcnpjRemetente;
		}

		public void setCPFCNPJRemetente(TpCPFCNPJ valor) {
			this.cpfcnpjRemetente = valor;
		}

		public Boolean getTransacao() {
			return transacao;
		}

		public void setTransacao(Boolean valor) {
			this.transacao = valor;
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
	@XmlType(name = "", propOrder = { "chaveNFe", "assinaturaCancelamento" })
	public static class Detalhe implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "ChaveNFe")
		protected TpChaveNFe chaveNFe;
		// JAXB writes byte[] as base64 text, so the raw signature bytes are stored here and
		// encoding happens only when marshalling.
		@XmlElement(name = "AssinaturaCancelamento")
		protected byte[] assinaturaCancelamento;

		public TpChaveNFe getChaveNFe() {
			return chaveNFe;
		}

		public void setChaveNFe(TpChaveNFe valor) {
			this.chaveNFe = valor;
		}

		// Returns the stored array itself, so changing its contents changes what will be
		// marshalled.
		public byte[] getAssinaturaCancelamento() {
			return assinaturaCancelamento;
		}

		public void setAssinaturaCancelamento(byte[] valor) {
			this.assinaturaCancelamento = valor;
		}
	}
}
