/*
 * Quantity of an order line reserved in the stock of another filial.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * One row per line and other filial. The cascade from PedidoItem.reservasOutrasFiliais saves and
 * removes it, but because this is the owning side, pedidoItem must be set for the link to reach
 * the database.
 */
@Audited
@Entity
public class PedidoItemOutraFilial extends PersistentImpl {

	private static final long serialVersionUID = 900915690176251412L;

	private PedidoItem pedidoItem;
	private Filial filial;
	private Double quantidade;

	@ManyToOne
	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	@ManyToOne
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
