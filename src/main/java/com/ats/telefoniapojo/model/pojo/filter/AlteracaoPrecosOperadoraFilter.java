/*
 * Selection of the carrier prices to change: item, kind of table, kind of price and regional.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

/**
 * A search filter built on SearchFilterImpl; each criterion is an entity or enum reference that
 * starts null.
 */
public class AlteracaoPrecosOperadoraFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * There are no null checks, so any of the four criteria may be left unset.
	 */
	private Item item;
	private TipoTabelaPrecoTelefonia tipoTabela;
	private TipoPreco tipoPreco;
	/**
	 * The regional is the RegionalTelefonia enum here, while the price lookup key carries the
	 * regional as a name string.
	 */
	private RegionalTelefonia regional;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public TipoTabelaPrecoTelefonia getTipoTabela() {
		return tipoTabela;
	}

	public void setTipoTabela(TipoTabelaPrecoTelefonia tipoTabela) {
		this.tipoTabela = tipoTabela;
	}

	public TipoPreco getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPreco tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	public RegionalTelefonia getRegional() {
		return regional;
	}

	public void setRegional(RegionalTelefonia regional) {
		this.regional = regional;
	}
}
