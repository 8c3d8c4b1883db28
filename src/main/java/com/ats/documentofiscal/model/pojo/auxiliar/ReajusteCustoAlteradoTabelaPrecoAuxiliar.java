/*
 * Price table item of a product whose cost changed, with the new markup and price.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Pairs a TabelaPrecoItem with the markup and price proposed for it. Nothing here writes
 * novoMarkup or novoPreco back into the item, so the item keeps its old values until a caller
 * copies them in.
 */
public class ReajusteCustoAlteradoTabelaPrecoAuxiliar implements Serializable {

	private static final long serialVersionUID = 143536624057851485L;

	private TabelaPrecoItem tabelaPrecoItem;
	/**
	 * Both new values start null and are independent: setting novoMarkup does not recompute
	 * novoPreco, and setting novoPreco does not recompute novoMarkup.
	 */
	private BigDecimal novoMarkup;
	private BigDecimal novoPreco;

	public TabelaPrecoItem getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

	public BigDecimal getNovoMarkup() {
		return novoMarkup;
	}

	public void setNovoMarkup(BigDecimal novoMarkup) {
		this.novoMarkup = novoMarkup;
	}

	public BigDecimal getNovoPreco() {
		return novoPreco;
	}

	public void setNovoPreco(BigDecimal novoPreco) {
		this.novoPreco = novoPreco;
	}
}
