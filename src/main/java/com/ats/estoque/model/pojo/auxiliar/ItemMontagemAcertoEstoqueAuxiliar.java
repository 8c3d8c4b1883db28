/*
 * An item that the leftover parts of an inventory could assemble, how many at most, and whether
 * the user chose to assemble it.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;

public class ItemMontagemAcertoEstoqueAuxiliar implements Serializable {

	private static final long serialVersionUID = 584558937547575428L;

	private Item item;
	private Integer quantidadeMaxima;
	private Boolean selecionado = Boolean.FALSE;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Integer getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public void setQuantidadeMaxima(Integer quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

}
