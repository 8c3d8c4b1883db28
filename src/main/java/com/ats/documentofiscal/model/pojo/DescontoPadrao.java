/*
 * Common part of a discount, of a note or of one of its items: the percentage and the value given.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class DescontoPadrao implements Serializable {

	private static final long serialVersionUID = 333599780244118123L;

	private BigDecimal percentual = BigDecimal.ZERO;
	private BigDecimal valor = BigDecimal.ZERO;

	@Column(precision = 7, scale = 4)
	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
