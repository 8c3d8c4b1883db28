/*
 * Serial that entered the stock with an item of an incoming note: the serial and its stock relation
 * come from RelacaoSerial; this class adds the note item.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.estoque.model.pojo.RelacaoSerial;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ItemNotaEntradaSerial extends RelacaoSerial {

	private static final long serialVersionUID = 431551220656474064L;

	private ItemNota itemNota;

	@ManyToOne(fetch = FetchType.LAZY)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}
}
