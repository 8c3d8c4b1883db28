/*
 * Values the city hall computed for the NFS-e.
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
 * The four values as the city hall reports them, bound to BaseCalculo, Aliquota, ValorIss and
 * ValorLiquidoNfse in that order; the class computes nothing and only holds what was read or set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcValoresNfse", propOrder = { "baseCalculo", "aliquota", "valorIss", "valorLiquidoNfse" })
public class TcValoresNfse implements Serializable {

	private static final long serialVersionUID = 1L;

	// BigDecimal keeps the scale of the XML text, so equals treats 10.0 and 10.00 as different,
	// while compareTo treats them as equal.
	@XmlElement(name = "BaseCalculo")
	protected BigDecimal baseCalculo;
	@XmlElement(name = "Aliquota")
	protected BigDecimal aliquota;
	@XmlElement(name = "ValorIss")
	protected BigDecimal valorIss;
	// Null when the element is absent from the input.
	@XmlElement(name = "ValorLiquidoNfse")
	protected BigDecimal valorLiquidoNfse;

	public BigDecimal getBaseCalculo() {
		return baseCalculo;
	}

	public void setBaseCalculo(BigDecimal valor) {
		this.baseCalculo = valor;
	}

	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal valor) {
		this.aliquota = valor;
	}

	public BigDecimal getValorIss() {
		return valorIss;
	}

	public void setValorIss(BigDecimal valor) {
		this.valorIss = valor;
	}

	public BigDecimal getValorLiquidoNfse() {
		return valorLiquidoNfse;
	}

	public void setValorLiquidoNfse(BigDecimal valor) {
		this.valorLiquidoNfse = valor;
	}
}
