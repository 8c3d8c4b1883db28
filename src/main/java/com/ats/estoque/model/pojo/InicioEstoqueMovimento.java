/*
 * Stock movement made by a line of a stock start.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class InicioEstoqueMovimento extends RelacaoMovimentoEstoque {

	private static final long serialVersionUID = 133969001786219694L;

	private ItemInicioEstoque itemInicioEstoque;

	@ManyToOne(fetch = FetchType.LAZY)
	public ItemInicioEstoque getItemInicioEstoque() {
		return itemInicioEstoque;
	}

	public void setItemInicioEstoque(ItemInicioEstoque itemInicioEstoque) {
		this.itemInicioEstoque = itemInicioEstoque;
	}

}
