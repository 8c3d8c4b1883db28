/*
 * Count and total of documents of a person in one situation.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable holder with no mapping; both values start null, not zero, so a reader must handle
 * null before summing or counting.
 */
public class DadoConta implements Serializable {

	private static final long serialVersionUID = -1092158709777953474L;

	/**
	 * BigDecimal keeps the total exact; the count is a separate Integer, not derived from it.
	 */
	private BigDecimal valorTotal;
	private Integer quantidade;

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}
}
