/*
 * One item counted for a commission: the order item (or just the item, for returns), its
 * quantity and its prorated total.
 */
package com.ats.venda.model.pojo.auxiliar.comissao;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;

public class DadoComissaoItem implements Serializable {

	private static final long serialVersionUID = 366788029718690030L;

	private PedidoItem pedidoItem;
	private Item item;
	private Double quantidade;
	private Double totalRateado;

	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getTotalRateado() {
		return totalRateado;
	}

	public void setTotalRateado(Double totalRateado) {
		this.totalRateado = totalRateado;
	}
}
