/*
 * Pairs an exchange payment with the document that was paid with it, as the commission queries
 * select them (aliases pedido and troca).
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;

import java.io.Serializable;

public class ConsultaComissaoTrocaAuxiliar implements Serializable {

	private static final long serialVersionUID = 211175989378593152L;

	private DoctoPedidoDevolucao pedido;
	private PagamentoPedidoTroca troca;

	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	public PagamentoPedidoTroca getTroca() {
		return troca;
	}

	public void setTroca(PagamentoPedidoTroca troca) {
		this.troca = troca;
	}
}
