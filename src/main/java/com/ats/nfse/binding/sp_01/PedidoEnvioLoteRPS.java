/*
 * Request to send a lot of RPS: the header with the sender, period, count and totals, and the RPS.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The root element carries the namespace given here. The Cabecalho and each RPS inside it are
 * written in the order of propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "rps" })
@XmlRootElement(name = "PedidoEnvioLoteRPS", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoEnvioLoteRPS implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Cabecalho")
	protected Cabecalho cabecalho;
	// One RPS element is written per list entry, in list order. An empty list writes none.
	@XmlElement(name = "RPS")
	protected List<TpRPS> rps;

	public Cabecalho getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(Cabecalho valor) {
		this.cabecalho = valor;
	}

	// With no setter, RPS are added through the list this returns, which is created on first use
	// and then kept, so later calls see the same entries.
	public List<TpRPS> getRPS() {
		if (rps == null) {
			rps = new ArrayList<TpRPS>();
		}
		return rps;
	}

	/**
	 * The Cabecalho element.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente", "transacao", "dtInicio", "dtFim", "qtdRPS", "valorTotalServicos", "valorTotalDeducoes" })
	public static class Cabecalho implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "CPFCNPJRemetente")
		protected TpCPFCNPJ cpfcnpjRemetente;
		// As a Boolean, a null value omits the element. True or false is written as the literal
		// text true or false. Its element name is lower-case, unlike most siblings.
		@XmlElement(name = "transacao")
		protected Boolean transacao;
		// The text written is the calendar's lexical form, which holds only the fields set on it.
		// A calendar with just year, month and day gives a plain date with no time or zone.
		@XmlElement(name = "dtInicio")
		protected XMLGregorianCalendar dtInicio;
		@XmlElement(name = "dtFim")
		protected XMLGregorianCalendar dtFim;
		// Nothing here ties the count to getRPS().size(); the caller sets it. A lot of three RPS
		// whose count was left unset goes out with QtdRPS 0, because a primitive long is always
		// written.
		@XmlElement(name = "QtdRPS")
		protected long qtdRPS;
		// The scale is kept in the text: new BigDecimal("150.00") is written as 150.00 and new
		// BigDecimal("150") as 150. The totals are not computed from the RPS list here.
		@XmlElement(name = "ValorTotalServicos")
		protected BigDecimal valorTotalServicos;
		@XmlElement(name = "ValorTotalDeducoes")
		protected BigDecimal valorTotalDeducoes;
		// A null Versao omits the attribute from the header.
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

		public XMLGregorianCalendar getDtInicio() {
			return dtInicio;
		}

		public void setDtInicio(XMLGregorianCalendar valor) {
			this.dtInicio = valor;
		}

		public XMLGregorianCalendar getDtFim() {
			return dtFim;
		}

		public void setDtFim(XMLGregorianCalendar valor) {
			this.dtFim = valor;
		}

		public long getQtdRPS() {
			return qtdRPS;
		}

		public void setQtdRPS(long valor) {
			this.qtdRPS = valor;
		}

		public BigDecimal getValorTotalServicos() {
			return valorTotalServicos;
		}

		public void setValorTotalServicos(BigDecimal valor) {
			this.valorTotalServicos = valor;
		}

		public BigDecimal getValorTotalDeducoes() {
			return valorTotalDeducoes;
		}

		public void setValorTotalDeducoes(BigDecimal valor) {
			this.valorTotalDeducoes = valor;
		}

		public Long getVersao() {
			return versao;
		}

		public void setVersao(Long valor) {
			this.versao = valor;
		}
	}
}
