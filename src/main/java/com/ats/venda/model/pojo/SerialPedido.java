/*
 * A serial number sold on an order line.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Audited like PedidoItem, so a serial's history follows the line's revisions. The serial is kept
 * as text, not linked to a stock Serial as in PedidoItemSerial.
 */
@Audited
@Entity
public class SerialPedido extends PersistentImpl {

	private static final long serialVersionUID = 374310780188655059L;

	private PedidoItem pedidoItem;
	private String serial;

	@ManyToOne
	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	/**
	 * The column holds at most 60 characters, so longer serial strings do not fit.
	 */
	@Column(length = 60)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
}
