/*
 * Coupon sales of a branch in a period grouped by the PIS or COFINS situation and rate of the
 * items sold: the tax base and the tax it gives.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class ConsolidacaoDetalhadaEcfEFDContribuicao implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cst;
	private BigDecimal aliquota;
	private BigDecimal valorBase;
	private BigDecimal valorImposto;

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	public BigDecimal getValorBase() {
		return valorBase;
	}

	public void setValorBase(BigDecimal valorBase) {
		this.valorBase = valorBase;
	}

	public BigDecimal getValorImposto() {
		return valorImposto;
	}

	public void setValorImposto(BigDecimal valorImposto) {
		this.valorImposto = valorImposto;
	}
}
