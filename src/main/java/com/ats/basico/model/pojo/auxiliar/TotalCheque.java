/*
 * Totals of the cheques of a person.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Count and value start null, and nothing checks that a zero count goes with a zero total;
 * BigDecimal compareTo treats 0 and 0.00 as equal, equals does not.
 */
public class TotalCheque implements Serializable {

	private static final long serialVersionUID = -4370753719505597315L;

	private Integer quantidade;
	private BigDecimal valorTotal;

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}
}
