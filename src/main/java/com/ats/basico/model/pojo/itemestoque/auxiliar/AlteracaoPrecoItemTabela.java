/*
 * New price of an item in a price table.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

public class AlteracaoPrecoItemTabela implements Serializable {

	private static final long serialVersionUID = 536595988008251720L;

	private Double precoNovo;

	public Double getPrecoNovo() {
		return precoNovo;
	}

	public void setPrecoNovo(Double precoNovo) {
		this.precoNovo = precoNovo;
	}
}
