/*
 * Stock relation of an exchanged item: the stock entry that the exchange made.
 */
package com.ats.venda.model.pojo;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class ItemTrocadoEstoque extends RelacaoMovimentoEstoque {

	private static final long serialVersionUID = 55997348225447118L;

	private ItemTrocado itemTrocado;

	@ManyToOne
	public ItemTrocado getItemTrocado() {
		return itemTrocado;
	}

	public void setItemTrocado(ItemTrocado itemTrocado) {
		this.itemTrocado = itemTrocado;
	}
}
