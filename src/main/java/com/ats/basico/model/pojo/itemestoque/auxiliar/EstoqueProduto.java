/*
 * Stock, reserve, minimum, maximum and costs of a product in a branch.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

/**
 * Bean with no logic; all seven values start null.
 */
public class EstoqueProduto implements Serializable {

	private static final long serialVersionUID = 1660308846139196956L;

	/**
	 * Stock and reserve are kept apart; no available quantity is derived here.
	 */
	private Double estoque;
	/**
	 * No check keeps the minimum at or below the maximum.
	 */
	private Double maximo;
	private Double minimo;
	/**
	 * Cost, average cost and sale price are independent; none is computed from another.
	 */
	private Double precoCusto;
	private Double precoMedio;
	private Double precoVenda;
	/**
	 * Wrapper Double; null when never set.
	 */
	private Double reservado;

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getMaximo() {
		return maximo;
	}

	public void setMaximo(Double maximo) {
		this.maximo = maximo;
	}

	public Double getMinimo() {
		return minimo;
	}

	public void setMinimo(Double minimo) {
		this.minimo = minimo;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public Double getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda(Double precoVenda) {
		this.precoVenda = precoVenda;
	}

	public Double getReservado() {
		return reservado;
	}

	public void setReservado(Double reservado) {
		this.reservado = reservado;
	}
}
