/*
 * Links an order line to a stock serial that it moved.
 */
package com.ats.venda.model.pojo;

import com.ats.estoque.model.pojo.Serial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * Not audited, unlike PedidoItem. This is the owning side of PedidoItem.seriais, which has no
 * cascade, so rows are created and deleted directly through this entity.
 */
@Entity
public class PedidoItemSerial extends PersistentImpl {

	private static final long serialVersionUID = 832140460711069618L;

	private PedidoItem pedidoItem;
	private Serial serial;

	@ManyToOne
	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	/**
	 * Links to a stored stock Serial record, whereas SerialPedido keeps the serial only as text.
	 */
	@ManyToOne
	public Serial getSerial() {
		return serial;
	}

	public void setSerial(Serial serial) {
		this.serial = serial;
	}
}
