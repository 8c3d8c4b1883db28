/*
 * Quantity moved by one movement type code.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * The movement type is kept as its raw Integer code, not an enum, and nothing here checks its
 * range.
 */
public class TotalTipoMovimentacaoEstoque implements Serializable {

	private static final long serialVersionUID = 101362649521619728L;

	private Integer tipoMovEstoque;
	/**
	 * The quantity is a Double, so sums can carry binary rounding error, and it is null until set.
	 */
	private Double quantidade;

	public Integer getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(Integer tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

}
