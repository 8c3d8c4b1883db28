/*
 * Stock and price total of a product (over its grades and branches).
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Both totals are BigDecimals that stay null until set. No equals or hashCode is defined.
 */
public class TotalEstoque implements Serializable {

	private static final long serialVersionUID = 870145307075478743L;

	private BigDecimal estoqueTotal;
	/**
	 * The average price is stored as supplied. Nothing here derives it from the total stock or
	 * rounds it.
	 */
	private BigDecimal precoMedio;

	public BigDecimal getEstoqueTotal() {
		return estoqueTotal;
	}

	public void setEstoqueTotal(BigDecimal estoqueTotal) {
		this.estoqueTotal = estoqueTotal;
	}

	public BigDecimal getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(BigDecimal precoMedio) {
		this.precoMedio = precoMedio;
	}

}
