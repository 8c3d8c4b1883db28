/*
 * Reply to a cancellation: success, alerts and errors.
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
 * When a reply is unmarshalled, JAXB fills the fields directly. The Alerta and Erro elements found
 * become the entries of the two lists, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "alerta", "erro" })
@XmlRootElement(name = "RetornoCancelamentoNFe", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class RetornoCancelamentoNFe implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Cabecalho")
	protected Cabecalho cabecalho;
	// Alerts and errors share TpEvento, so both hold a code, a description and optional keys.
	@XmlElement(name = "Alerta")
	protected List<TpEvento> alerta;
	@XmlElement(name = "Erro")
	protected List<TpEvento> erro;

	public Cabecalho getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(Cabecalho valor) {
		this.cabecalho = valor;
	}

	// A reply without any Alerta element still yields an empty list here, not null, so callers can
	// iterate without a null check.
	public List<TpEvento> getAlerta() {
		if (alerta == null) {
			alerta = new ArrayList<TpEvento>();
		}
		return alerta;
	}

	public List<TpEvento> getErro() {
		if (erro == null) {
			erro = new ArrayList<TpEvento>();
		}
		return erro;
	}

	/**
	 * The Cabecalho element.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "sucesso" })
	public static class Cabecalho implements Serializable {

		private static final long serialVersionUID = 1L;

		// A primitive boolean: if a reply lacks Sucesso, the field keeps its default false instead
		// of signalling absence.
		@XmlElement(name = "Sucesso")
		protected boolean sucesso;
		// Null when the reply carries no Versao attribute.
		@XmlAttribute(name = "Versao")
		protected Long versao;

		public boolean getSucesso() {
			return sucesso;
		}

		public void setSucesso(boolean valor) {
			this.sucesso = valor;
		}

		public Long getVersao() {
			return versao;
		}

		public void setVersao(Long valor) {
			this.versao = valor;
		}
	}
}
