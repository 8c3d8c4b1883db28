/*
 * Answer of the item lookup by description: the description found and whether the item is on a
 * promotion.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

public class RetornoLookupDescricao implements Serializable {

	private static final long serialVersionUID = 4483510779284937451L;

	private String descricao;
	private boolean emPromocao;

	public RetornoLookupDescricao() {
	}

	public RetornoLookupDescricao(String descricao, boolean emPromocao) {
		this.descricao = descricao;
		this.emPromocao = emPromocao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean isEmPromocao() {
		return emPromocao;
	}

	public void setEmPromocao(boolean emPromocao) {
		this.emPromocao = emPromocao;
	}
}
