/*
 * A component entry under an order line, with all DadosItens fields in its own joined table plus a
 * link to its parent line.
 */
package com.ats.representacao.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * 
 * Classe que representa os itens componentes do pedido de representacao
 *
 */
@Audited
@Entity
public class ItemComponente extends DadosItens {

	private static final long serialVersionUID = -2782682475474655314L;

	/** Atributo que se refere ao item no pedido de representacao */
	private ItemPedidoRepresentacao itemPedido;

	/**
	 * @return the itemPedido
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "itemPedido_id")
	public ItemPedidoRepresentacao getItemPedido() {
		// Owning side of ItemPedidoRepresentacao.componente: itemPedido_id is written from this
		// field, so it must be set for the link to persist.
		return itemPedido;
	}

	/**
	 * @param itemPedido
	 *            the itemPedido to set
	 */
	public void setItemPedido(ItemPedidoRepresentacao itemPedido) {
		this.itemPedido = itemPedido;
	}

}
