/*
 * A line of a service order still to be requisitioned from the stock room, with the quantity
 * missing, offered on the requisition popup.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.math.BigDecimal;

public class ControleExpedicaoAlert implements Serializable {

	private static final long serialVersionUID = 366704894139566474L;

	private PedidoItem pedidoItem;
	private BigDecimal quantidade;
	private Boolean selecionado;

	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

}
