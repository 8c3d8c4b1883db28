/*
 * An extra item of a load as listed by the load search (filled by alias from the query), with the
 * load it belongs to.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class ItemAdicionaisMontagemAux extends PersistentImpl {

	private static final long serialVersionUID = 19296750085273606L;

	private Long montagemId;
	private Item item;
	private Integer quantidade;

	public Long getMontagemId() {
		return montagemId;
	}

	public void setMontagemId(Long montagemId) {
		this.montagemId = montagemId;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

}
