/*
 * Complement of an item of an own incoming document that returns goods: the item of the outgoing
 * note or the order item that it returns.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.venda.model.pojo.PedidoItem;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class ComplementoItemNotaDocProprio extends ComplementoItemNota {

	private static final long serialVersionUID = 155581204870706712L;

	private ItemNota itemNotaOrigem;
	private PedidoItem pedidoItemOrigem;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "itemNotaOrigem_id")
	public ItemNota getItemNotaOrigem() {
		return itemNotaOrigem;
	}

	public void setItemNotaOrigem(ItemNota itemNotaOrigem) {
		this.itemNotaOrigem = itemNotaOrigem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pedidoItemOrigem_id")
	public PedidoItem getPedidoItemOrigem() {
		return pedidoItemOrigem;
	}

	public void setPedidoItemOrigem(PedidoItem pedidoItemOrigem) {
		this.pedidoItemOrigem = pedidoItemOrigem;
	}
}
