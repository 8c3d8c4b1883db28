/*
 * Common part of the tax components of a fiscal-document item: the base as a percentage of the
 * item value, the base value, the rate and the tax value. Each tax (ICMS, IPI, PIS, COFINS, ST,
 * ISS, FCP...) extends it as an embeddable, and the owning entity renames the columns through
 * attribute overrides, so several taxes share one row.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class ImpostoItemNota implements Serializable {

	private static final long serialVersionUID = -307788038952627696L;

	private BigDecimal basePerc;
	private BigDecimal baseValor;
	private BigDecimal aliquota;
	private BigDecimal valor;

	@Column(precision = 5, scale = 2)
	public BigDecimal getBasePerc() {
		return basePerc;
	}

	public void setBasePerc(BigDecimal basePerc) {
		this.basePerc = basePerc;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getBaseValor() {
		return baseValor;
	}

	public void setBaseValor(BigDecimal baseValor) {
		this.baseValor = baseValor;
	}

	@Column(precision = 5, scale = 2)
	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
