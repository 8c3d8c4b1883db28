/*
 * An extra item carried on a load (not from a delivery line), with its quantity.
 */
package com.ats.entregapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Audited by Envers, so every change to these rows is kept in a revision history.
 */
@Entity
@Audited
public class ItemAdicionaisMontagem extends PersistentImpl {

	private static final long serialVersionUID = 53879254463900664L;

	private MontagemCarga montagemCarga;
	private Item item;
	/**
	 * A whole number required by the column; no range or sign is checked here.
	 */
	private Integer quantidade;

	/**
	 * Lazy and required: the load is read only when accessed, and a row can't be saved without
	 * one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public MontagemCarga getMontagemCarga() {
		return montagemCarga;
	}

	public void setMontagemCarga(MontagemCarga montagemCarga) {
		this.montagemCarga = montagemCarga;
	}

	/**
	 * Also lazy and required; the item has no link to a delivery line, unlike MontagemCargaItem.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@Column(nullable = false)
	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

}
