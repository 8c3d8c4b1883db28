/*
 * A delivery line put on a load: the customer it goes to, the quantity loaded and, once the load is
 * closed, the quantity delivered.
 */
package com.ats.entregapojo.model.pojo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Each row must point to a load, a delivery line and a customer, all three required by their join
 * columns, and it is audited by Envers like the other load entities.
 */
@Entity
@Audited
public class MontagemCargaItem extends PersistentImpl {

	private static final long serialVersionUID = 196497704669527099L;

	private MontagemCarga montagemCarga;
	private PedidoEntregaItem pedidoEntregaItem;
	private Cliente cliente;
	/**
	 * Required by the column; no range is checked here, and nothing ties it to the quantity of the
	 * delivery line.
	 */
	private Integer quantidade;
	/**
	 * The only nullable quantity of the row, so code that reads it must handle null.
	 */
	private Integer quantidadeEntrega;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public MontagemCarga getMontagemCarga() {
		return montagemCarga;
	}

	public void setMontagemCarga(MontagemCarga montagemCarga) {
		this.montagemCarga = montagemCarga;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public PedidoEntregaItem getPedidoEntregaItem() {
		return pedidoEntregaItem;
	}

	public void setPedidoEntregaItem(PedidoEntregaItem pedidoEntregaItem) {
		this.pedidoEntregaItem = pedidoEntregaItem;
	}

	/**
	 * The customer is a separate required relation of the row, not read through pedidoEntregaItem.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@Column(nullable = false)
	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	@Column
	public Integer getQuantidadeEntrega() {
		return quantidadeEntrega;
	}

	public void setQuantidadeEntrega(Integer quantidadeEntrega) {
		this.quantidadeEntrega = quantidadeEntrega;
	}

}
