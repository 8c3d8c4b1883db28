/*
 * A return to stock of (part of) an order, kept as an order of its own: the code of the returned
 * order and whether the return is total (the credit and exchange discounts and the insurance are
 * held by every sales document).
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PedidoDevolucaoEstoque extends Pedido {

	private static final long serialVersionUID = 482413373453915597L;

	private Integer codPedidoDevolvido;
	private Boolean devolucaoTotal;

	public Integer getCodPedidoDevolvido() {
		return codPedidoDevolvido;
	}

	public void setCodPedidoDevolvido(Integer codPedidoDevolvido) {
		this.codPedidoDevolvido = codPedidoDevolvido;
	}

	public Boolean getDevolucaoTotal() {
		return devolucaoTotal;
	}

	public void setDevolucaoTotal(Boolean devolucaoTotal) {
		this.devolucaoTotal = devolucaoTotal;
	}
}
