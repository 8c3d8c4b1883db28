/*
 * A payment of a synced order; the subclasses add what each kind of payment needs.
 */
package com.ats.mobile.model.sync.entity.pedido;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class PagamentoPedidoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private Double valor;

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
