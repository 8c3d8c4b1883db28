/*
 * Totals printed with the stock movement query.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * A plain serializable holder, not an entity.
 */
public class ConsultaMovEstoqueAuxTotal implements Serializable {

	private static final long serialVersionUID = 638318331252609703L;

	private TotalMovimentacaoEstoque totalMovimentacaoEstoque;
	/**
	 * Both balances are stored exactly as set. Nothing here derives estoqueAtual from
	 * estoqueAnterior and the movement totals.
	 */
	private Double estoqueAnterior;
	private Double estoqueAtual;

	public TotalMovimentacaoEstoque getTotalMovimentacaoEstoque() {
		return totalMovimentacaoEstoque;
	}

	public void setTotalMovimentacaoEstoque(TotalMovimentacaoEstoque totalMovimentacaoEstoque) {
		this.totalMovimentacaoEstoque = totalMovimentacaoEstoque;
	}

	public Double getEstoqueAnterior() {
		return estoqueAnterior;
	}

	public void setEstoqueAnterior(Double estoqueAnterior) {
		this.estoqueAnterior = estoqueAnterior;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

}
