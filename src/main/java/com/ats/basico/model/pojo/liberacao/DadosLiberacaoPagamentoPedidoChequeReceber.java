/*
 * Release of an order paid by cheque or on credit: the totals paid each way.
 */
package com.ats.basico.model.pojo.liberacao;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Audited subclass of DadosLiberacao, in its own joined table, holding two payment totals.
 */
@Audited
@Entity
public class DadosLiberacaoPagamentoPedidoChequeReceber extends DadosLiberacao {

	private static final long serialVersionUID = 298592367526036L;

	/**
	 * Each total is stored with scale 4, while the parent's totalPedido uses scale 2. Nothing here
	 * checks that the two totals add up to the order total.
	 */
	private BigDecimal totalPagamentoCheque;
	private BigDecimal totalPagamentoReceber;

	@Column(precision = 15, scale = 4)
	public BigDecimal getTotalPagamentoCheque() {
		return totalPagamentoCheque;
	}

	public void setTotalPagamentoCheque(BigDecimal totalPagamentoCheque) {
		this.totalPagamentoCheque = totalPagamentoCheque;
	}

	@Column(precision = 15, scale = 4)
	public BigDecimal getTotalPagamentoReceber() {
		return totalPagamentoReceber;
	}

	public void setTotalPagamentoReceber(BigDecimal totalPagamentoReceber) {
		this.totalPagamentoReceber = totalPagamentoReceber;
	}
}
