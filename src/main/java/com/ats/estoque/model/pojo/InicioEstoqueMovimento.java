/*
 * Stock movement made by a line of a stock start.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

/**
 * This record links one stock movement, held by the parent RelacaoMovimentoEstoque, to the stock
 * start line that made it.
 */
@Entity
public class InicioEstoqueMovimento extends RelacaoMovimentoEstoque {

	private static final long serialVersionUID = 133969001786219694L;

	private ItemInicioEstoque itemInicioEstoque;

	/**
	 * The mapping is one-to-one through the iteminicioestoque_id column, so each stock start line
	 * has at most one movement row. The line is loaded lazily.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "iteminicioestoque_id")
	public ItemInicioEstoque getItemInicioEstoque() {
		return itemInicioEstoque;
	}

	public void setItemInicioEstoque(ItemInicioEstoque itemInicioEstoque) {
		this.itemInicioEstoque = itemInicioEstoque;
	}

}
