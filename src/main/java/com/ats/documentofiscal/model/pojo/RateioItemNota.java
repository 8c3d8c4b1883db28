/*
 * Share of the document-level amounts (freight, insurance, other expenses, amounts outside the
 * invoice and untaxed expenses) that falls on one item, filled by the proration of ValorNF. The
 * shares start at zero: an item of a document without such amounts has none.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RateioItemNota implements Serializable {

	private static final long serialVersionUID = 418954690597808934L;

	private BigDecimal freteRateado = BigDecimal.ZERO;
	private BigDecimal seguroRateado = BigDecimal.ZERO;
	private BigDecimal despesaAcessoriaRateada = BigDecimal.ZERO;
	private BigDecimal valorForaNfRateado = BigDecimal.ZERO;
	private BigDecimal valorNaoTributadoRateado = BigDecimal.ZERO;

	@Column(precision = 15, scale = 2)
	public BigDecimal getFreteRateado() {
		return freteRateado;
	}

	public void setFreteRateado(BigDecimal freteRateado) {
		this.freteRateado = freteRateado;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getSeguroRateado() {
		return seguroRateado;
	}

	public void setSeguroRateado(BigDecimal seguroRateado) {
		this.seguroRateado = seguroRateado;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getDespesaAcessoriaRateada() {
		return despesaAcessoriaRateada;
	}

	public void setDespesaAcessoriaRateada(BigDecimal despesaAcessoriaRateada) {
		this.despesaAcessoriaRateada = despesaAcessoriaRateada;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorForaNfRateado() {
		return valorForaNfRateado;
	}

	public void setValorForaNfRateado(BigDecimal valorForaNfRateado) {
		this.valorForaNfRateado = valorForaNfRateado;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorNaoTributadoRateado() {
		return valorNaoTributadoRateado;
	}

	public void setValorNaoTributadoRateado(BigDecimal valorNaoTributadoRateado) {
		this.valorNaoTributadoRateado = valorNaoTributadoRateado;
	}
}
