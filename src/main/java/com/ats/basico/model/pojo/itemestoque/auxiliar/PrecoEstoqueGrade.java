/*
 * Price and stock of a grade in the price and stock lookup.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Bean with no logic; all fields start null.
 */
public class PrecoEstoqueGrade implements Serializable {

	private static final long serialVersionUID = 58405493587596151L;

	private String descricao;
	/**
	 * Stock is a Double while preco is a BigDecimal, so mixing them in arithmetic needs a
	 * conversion.
	 */
	private Double estoque;
	/**
	 * BigDecimal keeps the price exact, with no binary rounding.
	 */
	private BigDecimal preco;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
}
