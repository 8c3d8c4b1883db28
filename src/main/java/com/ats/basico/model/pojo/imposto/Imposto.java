/*
 * Common part of the taxes of a fiscal document item: base as a percentage of the item value, the
 * resulting base value, the rate and the tax value.
 */
package com.ats.basico.model.pojo.imposto;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class Imposto implements Serializable {

	private static final long serialVersionUID = -3590127735462203012L;

	private BigDecimal basePerc;
	private BigDecimal baseValor;
	private BigDecimal aliquota;
	private BigDecimal valor;

	@Column(precision = 7, scale = 4)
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

	@Column(precision = 7, scale = 4)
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
