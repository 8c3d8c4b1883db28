/*
 * A product whose serials are typed together in the transfer screen.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;

import java.io.Serializable;
import java.util.List;

/**
 * The product and its serials are two independent fields; nothing here checks that the serials
 * belong to the product.
 */
public class ItemGrupoSeriesAuxiliar implements Serializable {

	private static final long serialVersionUID = 779763296368237176L;

	private Produto produto;
	/**
	 * The list reference is stored and returned as is, so edits made through getSeriais show in
	 * this object; null until set.
	 */
	private List<String> seriais;

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public List<String> getSeriais() {
		return seriais;
	}

	public void setSeriais(List<String> seriais) {
		this.seriais = seriais;
	}

}
