/*
 * A serial movement made by the inventory adjustment for a counted line.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class InventarioSerial extends RelacaoSerial {

	private static final long serialVersionUID = 400436933179537784L;

	private ItemInventario itemInventario;

	@ManyToOne(fetch = FetchType.LAZY)
	public ItemInventario getItemInventario() {
		return itemInventario;
	}

	public void setItemInventario(ItemInventario itemInventario) {
		this.itemInventario = itemInventario;
	}

}
