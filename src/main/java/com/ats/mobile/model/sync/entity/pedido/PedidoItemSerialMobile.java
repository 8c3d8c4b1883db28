/*
 * A serial number sold in a line of a synced order.
 */
package com.ats.mobile.model.sync.entity.pedido;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class PedidoItemSerialMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String serial;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
}
