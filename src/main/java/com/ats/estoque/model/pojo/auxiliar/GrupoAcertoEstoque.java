/*
 * The adjustment lines shown together in the grouped grid of an adjustment document.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.AcertoEstoque;

import java.io.Serializable;
import java.util.List;

public class GrupoAcertoEstoque implements Serializable {

	private static final long serialVersionUID = 563122358261861851L;

	private List<AcertoEstoque> itens;

	public List<AcertoEstoque> getItens() {
		return itens;
	}

	public void setItens(List<AcertoEstoque> itens) {
		this.itens = itens;
	}

}
