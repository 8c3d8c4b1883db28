/*
 * Daily summary of one item under one PIS or COFINS situation on a fiscal printer: the day, the
 * item's reference, the tax situation and rate of the item, the total sold (the tax base) and the
 * tax it gives.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ResumoDiarioItemPisCofins implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date data;
	private String referencia;
	private String cst;
	private BigDecimal aliquota;
	private BigDecimal valorBase;
	private BigDecimal valorImposto;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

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
