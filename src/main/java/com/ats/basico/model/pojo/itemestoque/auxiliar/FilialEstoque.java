/*
 * Stock and reserve of a product in a branch.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Filial;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Bean with no logic; both fields start null.
 */
public class FilialEstoque implements Serializable {

	private static final long serialVersionUID = -2598862826372674964L;

	/**
	 * BigDecimal holds the stock exactly, with no binary rounding.
	 */
	private BigDecimal estoque;
	/**
	 * Holds the branch object itself, as the caller loaded it.
	 */
	private Filial filial;

	public BigDecimal getEstoque() {
		return estoque;
	}

	public void setEstoque(BigDecimal estoque) {
		this.estoque = estoque;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
