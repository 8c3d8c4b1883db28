/*
 * Data that complete an item of a fiscal document and depend on the kind of document (the origin of
 * a returned item, the sale type of a vehicle). All kinds share one table, since the native SQL of
 * the returns reads their columns from ComplementoItemNota.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ComplementoItemNota extends PersistentImpl {

	private static final long serialVersionUID = -65268069603795194L;

	private ItemNota itemNota;

	@ManyToOne(fetch = FetchType.LAZY)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}
}
