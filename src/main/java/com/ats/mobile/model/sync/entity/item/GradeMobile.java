/*
 * A grade (size or colour variant) of an item, embedded in the synced item.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class GradeMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String descricao;
	private String referencia;
	private Double preco;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}
}
