/*
 * Taxes withheld on the NFS-e of a billing (ISS, IRRF, PIS, COFINS, CSLL) and the total of the documents
 * over which they are prorated as discounts.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Plain holder with no mapping. Every amount starts as null, unlike TotalNF, so each one must be
 * set before it is added or divided.
 */
public class DescontoDocumentoNFSeAux implements Serializable {

	private static final long serialVersionUID = 36663249315172611L;

	/**
	 * The total of the documents that receive the discounts. The proration itself is done by the
	 * code that reads it; nothing here splits the values.
	 */
	private BigDecimal totalDocumentos;
	/**
	 * One withheld amount per tax, each stored as given and never summed here. A caller that needs
	 * the total discount adds the five values itself.
	 */
	private BigDecimal valorDescontoISS;
	private BigDecimal valorDescontoIRRF;
	private BigDecimal valorDescontoPis;
	private BigDecimal valorDescontoCofins;
	private BigDecimal valorDescontoCsll;

	public BigDecimal getTotalDocumentos() {
		return totalDocumentos;
	}

	public void setTotalDocumentos(BigDecimal totalDocumentos) {
		this.totalDocumentos = totalDocumentos;
	}

	public BigDecimal getValorDescontoISS() {
		return valorDescontoISS;
	}

	public void setValorDescontoISS(BigDecimal valorDescontoISS) {
		this.valorDescontoISS = valorDescontoISS;
	}

	public BigDecimal getValorDescontoIRRF() {
		return valorDescontoIRRF;
	}

	public void setValorDescontoIRRF(BigDecimal valorDescontoIRRF) {
		this.valorDescontoIRRF = valorDescontoIRRF;
	}

	public BigDecimal getValorDescontoPis() {
		return valorDescontoPis;
	}

	public void setValorDescontoPis(BigDecimal valorDescontoPis) {
		this.valorDescontoPis = valorDescontoPis;
	}

	public BigDecimal getValorDescontoCofins() {
		return valorDescontoCofins;
	}

	public void setValorDescontoCofins(BigDecimal valorDescontoCofins) {
		this.valorDescontoCofins = valorDescontoCofins;
	}

	public BigDecimal getValorDescontoCsll() {
		return valorDescontoCsll;
	}

	public void setValorDescontoCsll(BigDecimal valorDescontoCsll) {
		this.valorDescontoCsll = valorDescontoCsll;
	}
}
