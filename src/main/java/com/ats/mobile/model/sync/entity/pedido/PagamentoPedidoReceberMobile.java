/*
 * Variant of PagamentoPedidoMobile that adds only condicaoPagamento, a nullable Long stored and
 * read through plain accessors, with no validation.
 */
package com.ats.mobile.model.sync.entity.pedido;

public class PagamentoPedidoReceberMobile extends PagamentoPedidoMobile {

	private static final long serialVersionUID = 7000865745864494912L;

	private Long condicaoPagamento;

	public Long getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(Long condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

}
