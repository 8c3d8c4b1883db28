/*
 * An order line of a representation order: DadosItens fields plus its components and its order.
 * The search facade walks each line and its components to derive delivery and billing status.
 */
package com.ats.representacao.model.pojo;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

/**
 * 
 * Classe que representa os itens contidos no pedido de representacao
 *
 */
@Audited
@Entity
public class ItemPedidoRepresentacao extends DadosItens {

	private static final long serialVersionUID = -8981706261441820985L;

	/** Atributo que se refere aos itens componentes */
	private List<ItemComponente> componente;
	/** Atributo que se refere ao pedido de representacao */
	private PedidoRepresentacao pedido;

	/**
	 * @return the componente
	 */
	@OneToMany(mappedBy = "itemPedido", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemComponente> getComponente() {
		// Inverse side, loaded lazily; the link lives in ItemComponente.itemPedido, and
		// orphanRemoval deletes components removed from this list.
		return componente;
	}

	/**
	 * @param componente
	 *            the componente to set
	 */
	public void setComponente(List<ItemComponente> componente) {
		this.componente = componente;
	}

	/**
	 * @return the pedido
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "pedido_id")
	public PedidoRepresentacao getPedido() {
		// Owning side through pedido_id, loaded eagerly with the line.
		return pedido;
	}

	/**
	 * @param pedido
	 *            the pedido to set
	 */
	public void setPedido(PedidoRepresentacao pedido) {
		this.pedido = pedido;
	}

}
