/*
 * Values declared for the service, retained taxes and discounts.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the twelve value and rate fields of a declaration as BigDecimal, each bound to its own
 * child element and written in the propOrder sequence. The class does no arithmetic: valorIss,
 * aliquota and the discounts are stored as given, so any relation between them is worked out by
 * the caller before the setters are called. Any field left null is not written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcValoresDeclaracaoServico", propOrder = { "valorServicos", "valorDeducoes", "valorPis", "valorCofins", "valorInss", "valorIr", "valorCsll", "outrasRetencoes", "valorIss", "aliquota", "descontoIncondicionado", "descontoCondicionado" })
public class TcValoresDeclaracaoServico implements Serializable {

	private static final long serialVersionUID = 1L;

	// BigDecimal is written with the scale it has: new BigDecimal("1500.5") goes out as 1500.5 and
	// "1500.50" as 1500.50, so rounding to two places must be done before setting.
	@XmlElement(name = "ValorServicos")
	protected BigDecimal valorServicos;
	@XmlElement(name = "ValorDeducoes")
	protected BigDecimal valorDeducoes;
	@XmlElement(name = "ValorPis")
	protected BigDecimal valorPis;
	@XmlElement(name = "ValorCofins")
	protected BigDecimal valorCofins;
	@XmlElement(name = "ValorInss")
	protected BigDecimal valorInss;
	@XmlElement(name = "ValorIr")
	protected BigDecimal valorIr;
	@XmlElement(name = "ValorCsll")
	protected BigDecimal valorCsll;
	@XmlElement(name = "OutrasRetencoes")
	protected BigDecimal outrasRetencoes;
	// Stored as given; nothing here checks it against valorServicos times aliquota.
	@XmlElement(name = "ValorIss")
	protected BigDecimal valorIss;
	// Kept in whatever form the caller sets it; a rate of 5 and a rate of 0.05 are both accepted
	// unchanged.
	@XmlElement(name = "Aliquota")
	protected BigDecimal aliquota;
	@XmlElement(name = "DescontoIncondicionado")
	protected BigDecimal descontoIncondicionado;
	// propOrder must list every bound field, so a new field here also needs its name in propOrder,
	// or JAXB rejects the class when the context is built.
	@XmlElement(name = "DescontoCondicionado")
	protected BigDecimal descontoCondicionado;

	public BigDecimal getValorServicos() {
		return valorServicos;
	}

	public void setValorServicos(BigDecimal valor) {
		this.valorServicos = valor;
	}

	public BigDecimal getValorDeducoes() {
		return valorDeducoes;
	}

	public void setValorDeducoes(BigDecimal valor) {
		this.valorDeducoes = valor;
	}

	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(BigDecimal valor) {
		this.valorPis = valor;
	}

	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(BigDecimal valor) {
		this.valorCofins = valor;
	}

	public BigDecimal getValorInss() {
		return valorInss;
	}

	public void setValorInss(BigDecimal valor) {
		this.valorInss = valor;
	}

	public BigDecimal getValorIr() {
		return valorIr;
	}

	public void setValorIr(BigDecimal valor) {
		this.valorIr = valor;
	}

	public BigDecimal getValorCsll() {
		return valorCsll;
	}

	public void setValorCsll(BigDecimal valor) {
		this.valorCsll = valor;
	}

	public BigDecimal getOutrasRetencoes() {
		return outrasRetencoes;
	}

	public void setOutrasRetencoes(BigDecimal valor) {
		this.outrasRetencoes = valor;
	}

	public BigDecimal getValorIss() {
		return valorIss;
	}

	public void setValorIss(BigDecimal valor) {
		this.valorIss = valor;
	}

	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal valor) {
		this.aliquota = valor;
	}

	public BigDecimal getDescontoIncondicionado() {
		return descontoIncondicionado;
	}

	public void setDescontoIncondicionado(BigDecimal valor) {
		this.descontoIncondicionado = valor;
	}

	public BigDecimal getDescontoCondicionado() {
		return descontoCondicionado;
	}

	public void setDescontoCondicionado(BigDecimal valor) {
		this.descontoCondicionado = valor;
	}
}
