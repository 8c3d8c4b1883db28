/*
 * One document counted for a commission, with the total that bears commission and its items.
 */
package com.ats.venda.model.pojo.auxiliar.comissao;

import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.io.Serializable;
import java.util.List;

/**
 * The getters return exactly what the setters stored, and every field starts as null.
 */
public class DadoComissaoPedido implements Serializable {

	private static final long serialVersionUID = 257549185949588072L;

	private DoctoPedidoDevolucao pedido;
	/**
	 * Stored as given and not summed from the items' totalRateado, so the caller keeps the two in
	 * agreement.
	 */
	private Double totalPedido;
	/**
	 * The list is held by reference and stays null until set.
	 */
	private List<DadoComissaoItem> dadosComissaoItem;

	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	public Double getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(Double totalPedido) {
		this.totalPedido = totalPedido;
	}

	public List<DadoComissaoItem> getDadosComissaoItem() {
		return dadosComissaoItem;
	}

	public void setDadosComissaoItem(List<DadoComissaoItem> dadosComissaoItem) {
		this.dadosComissaoItem = dadosComissaoItem;
	}
}
