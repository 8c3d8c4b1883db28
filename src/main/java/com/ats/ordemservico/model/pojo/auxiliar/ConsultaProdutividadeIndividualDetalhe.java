/*
 * A service order line behind an item of the individual productivity consultation.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One order line shown when a productivity item is opened in detail.
 */
public class ConsultaProdutividadeIndividualDetalhe implements Serializable {

	private static final long serialVersionUID = 443452534142871930L;

	private Integer codigoPedido;
	/**
	 * Date is mutable and the getter returns the stored instance, so changing it changes this row.
	 */
	private Date dataPedido;
	private String vendedor;
	/**
	 * BigDecimal allows fractional quantities such as 1.5 hours of service.
	 */
	private BigDecimal quantidade;
	/**
	 * The line's value; this class computes nothing from quantity, so callers must keep the two
	 * consistent.
	 */
	private BigDecimal valor;

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

}
