/*
 * Purchase of a customer: order, date and totals.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Every field starts null; nothing in the class relates tipoPedido to descTipoPedido, so a caller
 * setting one must set the other itself.
 */
public class DadoVenda implements Serializable {

	private static final long serialVersionUID = 1899719229245618863L;

	private String descTipoPedido;

	private Integer codPed;
	/**
	 * Held as a Boolean wrapper, so it can be null; using getCompraIsOS() directly in an if
	 * statement unboxes it and throws NullPointerException when unset.
	 */
	private Boolean compraIsOS;
	private Date dataCompra;
	private Integer tipoPedido;
	/**
	 * BigDecimal equals also compares scale: 10.0 and 10.00 differ under equals, but compareTo
	 * returns 0 for them.
	 */
	private BigDecimal valorCompra;

	public String getDescTipoPedido() {
		return descTipoPedido;
	}

	public void setDescTipoPedido(String descTipoPedido) {
		this.descTipoPedido = descTipoPedido;
	}

	public Integer getCodPed() {
		return codPed;
	}

	public void setCodPed(Integer codPed) {
		this.codPed = codPed;
	}

	public Boolean getCompraIsOS() {
		return compraIsOS;
	}

	public void setCompraIsOS(Boolean compraIsOS) {
		this.compraIsOS = compraIsOS;
	}

	public Date getDataCompra() {
		return dataCompra;
	}

	public void setDataCompra(Date dataCompra) {
		this.dataCompra = dataCompra;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public BigDecimal getValorCompra() {
		return valorCompra;
	}

	public void setValorCompra(BigDecimal valorCompra) {
		this.valorCompra = valorCompra;
	}
}
