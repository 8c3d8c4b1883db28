/*
 * New price of an item in a price table: the item's price record and the price to write into it.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;

import java.io.Serializable;

public class AlteracaoPrecoItemTabela implements Serializable {

	private static final long serialVersionUID = 536595988008251720L;

	private TabelaPrecoItem tabelaPrecoItem;
	private Double precoNovo;

	public TabelaPrecoItem getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

	public Double getPrecoNovo() {
		return precoNovo;
	}

	public void setPrecoNovo(Double precoNovo) {
		this.precoNovo = precoNovo;
	}
}
