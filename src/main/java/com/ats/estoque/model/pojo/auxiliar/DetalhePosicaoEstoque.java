/*
 * A grade (or branch) of a product in the stock position query.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Detail row with separate description and branch fields plus quantity and prices, all plain
 * values set by the caller.
 */
public class DetalhePosicaoEstoque implements Serializable {

	private static final long serialVersionUID = 611670709931757733L;

	private String descricao;
	private String filial;
	private Double quantidade;
	private Double precoUnitario;
	/**
	 * The total is stored as given, not derived: nothing here multiplies quantidade by
	 * precoUnitario. As binary Double values, 0.1 + 0.2 gives 0.30000000000000004, so compare
	 * totals with a tolerance.
	 */
	private Double precoTotal;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public Double getPrecoTotal() {
		return precoTotal;
	}

	public void setPrecoTotal(Double precoTotal) {
		this.precoTotal = precoTotal;
	}

}
