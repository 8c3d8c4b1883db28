/*
 * Stock entry made by an item of an incoming fiscal document.
 */
package com.ats.estoque.model.pojo;

import com.ats.documentofiscal.model.pojo.ItemNota;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Subclass of RelacaoMovimentoEstoque under JOINED inheritance: its table holds only the foreign
 * key of itemNota and shares its id with the base row.
 */
@Entity
public class ItemNotaEntradaEstoque extends RelacaoMovimentoEstoque {

	private static final long serialVersionUID = 89512125628153765L;

	private ItemNota itemNota;

	@ManyToOne(fetch = FetchType.LAZY)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

}
