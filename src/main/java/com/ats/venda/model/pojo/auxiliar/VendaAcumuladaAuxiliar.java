/*
 * One item of a document counted in the accumulated sales: the document total, its freight and
 * the item's prorated total.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class VendaAcumuladaAuxiliar implements Serializable {

	private static final long serialVersionUID = 338326316504924600L;

	private BigDecimal totalPedido;
	private BigDecimal fretePedido;
	private BigDecimal totalItem;

	public BigDecimal getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}

	public BigDecimal getFretePedido() {
		return fretePedido;
	}

	public void setFretePedido(BigDecimal fretePedido) {
		this.fretePedido = fretePedido;
	}

	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}
}
