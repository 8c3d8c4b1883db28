/*
 * Filter of the price change report: item, period, branches and kinds of change.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Four criteria, all null until set: one item, one Periodo, an array of branches and an array of
 * change kinds given as strings.
 */
public class RelatorioAlteracaoPrecoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -1018037318545561146L;

	/**
	 * Despite the singular name, this is an array of branches. It is kept by reference exactly as
	 * passed to setFilial.
	 */
	private Filial[] filial;
	private Item item;
	private Periodo periodo;
	/**
	 * Kinds of price movement as plain strings. Nothing here checks that they name known kinds.
	 */
	private String[] tipoMovPreco;

	public Filial[] getFilial() {
		return filial;
	}

	public void setFilial(Filial[] filial) {
		this.filial = filial;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String[] getTipoMovPreco() {
		return tipoMovPreco;
	}

	public void setTipoMovPreco(String[] tipoMovPreco) {
		this.tipoMovPreco = tipoMovPreco;
	}
}
