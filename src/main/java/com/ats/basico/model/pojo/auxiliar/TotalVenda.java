/*
 * Totals of the purchases of a customer.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stores five totals as given; the averages are set by callers, not derived here from totalPedidos
 * and quantidadePedidos, so changing one field never updates the others.
 */
public class TotalVenda implements Serializable {

	private static final long serialVersionUID = 3348372671646937904L;

	/**
	 * Integer wrapper that starts null; unboxing it for arithmetic throws NullPointerException
	 * until it is set.
	 */
	private Integer quantidadePedidos;
	private BigDecimal totalDevolucoes;
	private BigDecimal totalPedidos;
	/**
	 * BigDecimal equals compares scale, so 12.5 and 12.50 differ under equals while compareTo
	 * returns 0; compare amounts with compareTo.
	 */
	private BigDecimal valorMedioDeCompra;
	private BigDecimal valorMedioDeCompraPorMes;

	public Integer getQuantidadePedidos() {
		return quantidadePedidos;
	}

	public void setQuantidadePedidos(Integer quantidadePedidos) {
		this.quantidadePedidos = quantidadePedidos;
	}

	public BigDecimal getTotalDevolucoes() {
		return totalDevolucoes;
	}

	public void setTotalDevolucoes(BigDecimal totalDevolucoes) {
		this.totalDevolucoes = totalDevolucoes;
	}

	public BigDecimal getTotalPedidos() {
		return totalPedidos;
	}

	public void setTotalPedidos(BigDecimal totalPedidos) {
		this.totalPedidos = totalPedidos;
	}

	public BigDecimal getValorMedioDeCompra() {
		return valorMedioDeCompra;
	}

	public void setValorMedioDeCompra(BigDecimal valorMedioDeCompra) {
		this.valorMedioDeCompra = valorMedioDeCompra;
	}

	public BigDecimal getValorMedioDeCompraPorMes() {
		return valorMedioDeCompraPorMes;
	}

	public void setValorMedioDeCompraPorMes(BigDecimal valorMedioDeCompraPorMes) {
		this.valorMedioDeCompraPorMes = valorMedioDeCompraPorMes;
	}
}
