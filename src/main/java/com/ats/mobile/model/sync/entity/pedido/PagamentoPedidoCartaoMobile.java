/*
 * Card-payment variant of PagamentoPedidoMobile that adds only planoFinanceira, a nullable Long
 * stored and read through plain accessors.
 */
package com.ats.mobile.model.sync.entity.pedido;

public class PagamentoPedidoCartaoMobile extends PagamentoPedidoMobile {

	private static final long serialVersionUID = 7000865745864494912L;

	private Long planoFinanceira;

	public Long getPlanoFinanceira() {
		return planoFinanceira;
	}

	public void setPlanoFinanceira(Long planoFinanceira) {
		this.planoFinanceira = planoFinanceira;
	}
	
}
