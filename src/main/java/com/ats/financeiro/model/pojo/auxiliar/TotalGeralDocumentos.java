/*
 * Totals of the open documents of a due period: overdue, due, original value and the default
 * percentage (open over original).
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * getTotalAberto is the only derived value here; every other member just holds what the caller
 * set.
 */
public class TotalGeralDocumentos implements Serializable {

	private static final long serialVersionUID = -6014956112487300871L;

	/**
	 * The due period the totals were gathered for.
	 */
	private Periodo periodoVencimento;
	private BigDecimal totalVencido;
	private BigDecimal totalAVencer;
	private BigDecimal totalOriginal;
	/**
	 * Stored as given: the class never works it out from totalOriginal and the open total, so the
	 * caller must set it.
	 */
	private BigDecimal inadimplenciaPerc;

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public BigDecimal getTotalVencido() {
		return totalVencido;
	}

	public void setTotalVencido(BigDecimal totalVencido) {
		this.totalVencido = totalVencido;
	}

	public BigDecimal getTotalAVencer() {
		return totalAVencer;
	}

	public void setTotalAVencer(BigDecimal totalAVencer) {
		this.totalAVencer = totalAVencer;
	}

	public BigDecimal getTotalOriginal() {
		return totalOriginal;
	}

	public void setTotalOriginal(BigDecimal totalOriginal) {
		this.totalOriginal = totalOriginal;
	}

	/**
	 * The open total: the overdue plus the to-come.
	 */
	public BigDecimal getTotalAberto() {
		// Each side first passes through NullUtil.bigDecimalNotNull, so a null field never reaches
		// BigDecimal.add. For example, overdue 150.00 and to-come 50.00 give 200.00. The sum is
		// computed on each call and is not stored.
		return NullUtil.bigDecimalNotNull(totalVencido).add(NullUtil.bigDecimalNotNull(totalAVencer));
	}

	public BigDecimal getInadimplenciaPerc() {
		return inadimplenciaPerc;
	}

	public void setInadimplenciaPerc(BigDecimal inadimplenciaPerc) {
		this.inadimplenciaPerc = inadimplenciaPerc;
	}
}
