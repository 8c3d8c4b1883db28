/*
 * The signed part of a declaration: RPS, period, service, provider, taker and tax regime.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Groups the data of one service declaration for JAXB; its child elements go out in the propOrder
 * sequence, and the Id attribute is kept in a separate field. It is built by filling a TcInfRps, a
 * TcDadosServico, a TcIdentificacaoPrestador and a TcDadosTomador and setting them here. The class
 * only stores references and checks nothing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfDeclaracaoPrestacaoServico", propOrder = { "rps", "competencia", "servico", "prestador", "tomador", "regimeEspecialTributacao", "optanteSimplesNacional", "incentivoFiscal" })
public class TcInfDeclaracaoPrestacaoServico implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Rps")
	protected TcInfRps rps;
	// XMLGregorianCalendar writes only the fields that are set, so a value with no time part goes
	// out as a plain xs:date, and one with hours and a zone goes out as a full dateTime.
	@XmlElement(name = "Competencia")
	protected XMLGregorianCalendar competencia;
	@XmlElement(name = "Servico")
	protected TcDadosServico servico;
	@XmlElement(name = "Prestador")
	protected TcIdentificacaoPrestador prestador;
	@XmlElement(name = "Tomador")
	protected TcDadosTomador tomador;
	// Byte, so it is optional: null leaves RegimeEspecialTributacao out of the XML.
	@XmlElement(name = "RegimeEspecialTributacao")
	protected Byte regimeEspecialTributacao;
	// Primitive byte, unlike regimeEspecialTributacao, so the element is always written; never
	// setting it sends 0, and the same holds for incentivoFiscal below.
	@XmlElement(name = "OptanteSimplesNacional")
	protected byte optanteSimplesNacional;
	@XmlElement(name = "IncentivoFiscal")
	protected byte incentivoFiscal;
	// A null Id leaves the attribute off the element.
	@XmlAttribute(name = "Id")
	protected String id;

	public TcInfRps getRps() {
		return rps;
	}

	public void setRps(TcInfRps valor) {
		this.rps = valor;
	}

	public XMLGregorianCalendar getCompetencia() {
		return competencia;
	}

	public void setCompetencia(XMLGregorianCalendar valor) {
		this.competencia = valor;
	}

	public TcDadosServico getServico() {
		return servico;
	}

	public void setServico(TcDadosServico valor) {
		this.servico = valor;
	}

	public TcIdentificacaoPrestador getPrestador() {
		return prestador;
	}

	public void setPrestador(TcIdentificacaoPrestador valor) {
		this.prestador = valor;
	}

	public TcDadosTomador getTomador() {
		return tomador;
	}

	public void setTomador(TcDadosTomador valor) {
		this.tomador = valor;
	}

	public Byte getRegimeEspecialTributacao() {
		return regimeEspecialTributacao;
	}

	public void setRegimeEspecialTributacao(Byte valor) {
		this.regimeEspecialTributacao = valor;
	}

	public byte getOptanteSimplesNacional() {
		return optanteSimplesNacional;
	}

	public void setOptanteSimplesNacional(byte valor) {
		this.optanteSimplesNacional = valor;
	}

	public byte getIncentivoFiscal() {
		return incentivoFiscal;
	}

	public void setIncentivoFiscal(byte valor) {
		this.incentivoFiscal = valor;
	}

	public String getId() {
		return id;
	}

	public void setId(String valor) {
		this.id = valor;
	}
}
