/*
 * Quantity of a fiscal-document item that belongs to one lot, as typed on the note.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ItemNotaLote extends PersistentImpl {

	private static final long serialVersionUID = 399392428806665385L;

	private ItemNota itemNota;
	private Lote lote;
	private BigDecimal quantidade;

	/**
	 * Holds the foreign key behind ItemNota.lotesDigitados; a row added to that collection without
	 * this set is stored unlinked.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	/**
	 * Persist, merge and refresh flow on to the lot but remove does not: a new lot is inserted
	 * along with this row, and deleting the row keeps the lot.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
	public Lote getLote() {
		return lote;
	}

	public void setLote(Lote lote) {
		this.lote = lote;
	}

	/**
	 * Scale 4 matches ItemNota.quantidade, so a lot quantity keeps the same decimals as the item.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
}
