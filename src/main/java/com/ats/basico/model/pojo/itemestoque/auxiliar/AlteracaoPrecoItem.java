/*
 * Price change of an item.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;
import java.util.Collection;

/**
 * Not an entity, so nothing here is persisted. It pairs one item with its new prices and is
 * Serializable so it can be passed or kept between requests.
 */
public class AlteracaoPrecoItem implements Serializable {

	private static final long serialVersionUID = -3516396495902716427L;

	private Item item;
	private Collection<AlteracaoPrecoItemTabela> precos;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * The collection type does not fix an order or forbid duplicates; two entries for the same
	 * price-table row can both be present.
	 */
	public Collection<AlteracaoPrecoItemTabela> getPrecos() {
		return precos;
	}

	public void setPrecos(Collection<AlteracaoPrecoItemTabela> precos) {
		this.precos = precos;
	}
}
