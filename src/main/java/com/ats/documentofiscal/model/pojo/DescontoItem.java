/*
 * Discount of a fiscal-document item: the percentage and value typed on the item, the share of the
 * document discount prorated to it, the part of the value discount taken over the total and the
 * resulting total discount.
 */
package com.ats.documentofiscal.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DescontoItem extends DescontoPadrao {

	private static final long serialVersionUID = -340220832051035948L;

	private BigDecimal descontoRateado;
	private BigDecimal descontoValorSobreTotal;
	private BigDecimal totalDesconto;

	@Column(precision = 15, scale = 2)
	public BigDecimal getDescontoRateado() {
		return descontoRateado;
	}

	public void setDescontoRateado(BigDecimal descontoRateado) {
		this.descontoRateado = descontoRateado;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getDescontoValorSobreTotal() {
		return descontoValorSobreTotal;
	}

	public void setDescontoValorSobreTotal(BigDecimal descontoValorSobreTotal) {
		this.descontoValorSobreTotal = descontoValorSobreTotal;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalDesconto() {
		return totalDesconto;
	}

	public void setTotalDesconto(BigDecimal totalDesconto) {
		this.totalDesconto = totalDesconto;
	}
}
