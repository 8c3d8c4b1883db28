/*
 * An item of the last revision of a vehicle due for the next one, with the month it is due.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.util.Date;

public class RevisaoPeriodicaDetalhe implements Serializable {

	private static final long serialVersionUID = 634201280423581787L;

	private PedidoItem pedidoItem;
	private Date dataPrevista;

	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	public Date getDataPrevista() {
		return dataPrevista;
	}

	public void setDataPrevista(Date dataPrevista) {
		this.dataPrevista = dataPrevista;
	}

}
