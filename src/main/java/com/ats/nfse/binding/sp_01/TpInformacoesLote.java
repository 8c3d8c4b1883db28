/*
 * Data of a lot processed by the city hall.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Every field is a wrapper or a reference, so any element missing from the reply leaves its getter
 * returning null rather than 0. For example, long n = getNumeroLote() throws NullPointerException
 * when NumeroLote was absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpInformacoesLote", propOrder = { "numeroLote", "inscricaoPrestador", "cpfcnpjRemetente", "dataEnvioLote", "qtdNotasProcessadas", "tempoProcessamento", "valorTotalServicos", "valorTotalDeducoes" })
public class TpInformacoesLote implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "NumeroLote")
	protected Long numeroLote;
	@XmlElement(name = "InscricaoPrestador")
	protected Long inscricaoPrestador;
	// The same TpCPFCNPJ type as in the requests; only the element that was present is non-null.
	@XmlElement(name = "CPFCNPJRemetente")
	protected TpCPFCNPJ cpfcnpjRemetente;
	// The calendar keeps the fields and zone exactly as read. toGregorianCalendar() gives a
	// java.util form when one is needed.
	@XmlElement(name = "DataEnvioLote")
	protected XMLGregorianCalendar dataEnvioLote;
	@XmlElement(name = "QtdNotasProcessadas")
	protected Long qtdNotasProcessadas;
	// Held as a Long and null when absent. This class applies no unit or conversion to it.
	@XmlElement(name = "TempoProcessamento")
	protected Long tempoProcessamento;
	// The text's scale is kept: "1500.00" is read with scale 2. equals against new
	// BigDecimal("1500") is therefore false, while compareTo returns 0, so compare amounts with
	// compareTo.
	@XmlElement(name = "ValorTotalServicos")
	protected BigDecimal valorTotalServicos;
	@XmlElement(name = "ValorTotalDeducoes")
	protected BigDecimal valorTotalDeducoes;

	public Long getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(Long valor) {
		this.numeroLote = valor;
	}

	public Long getInscricaoPrestador() {
		return inscricaoPrestador;
	}

	public void setInscricaoPrestador(Long valor) {
		this.inscricaoPrestador = valor;
	}

	public TpCPFCNPJ getCPFCNPJRemetente() {
		return cpfcnpjRemetente;
	}

	public void setCPFCNPJRemetente(TpCPFCNPJ valor) {
		this.cpfcnpjRemetente = valor;
	}

	public XMLGregorianCalendar getDataEnvioLote() {
		return dataEnvioLote;
	}

	public void setDataEnvioLote(XMLGregorianCalendar valor) {
		this.dataEnvioLote = valor;
	}

	public Long getQtdNotasProcessadas() {
		return qtdNotasProcessadas;
	}

	public void setQtdNotasProcessadas(Long valor) {
		this.qtdNotasProcessadas = valor;
	}

	public Long getTempoProcessamento() {
		return tempoProcessamento;
	}

	public void setTempoProcessamento(Long valor) {
		this.tempoProcessamento = valor;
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
}
