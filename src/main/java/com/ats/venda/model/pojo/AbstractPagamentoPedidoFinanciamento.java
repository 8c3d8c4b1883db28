/*
 * A payment paid through a financing contract (a card or a finance company); each subclass keeps
 * the financing in its own table.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.Financiamento;

import javax.persistence.CascadeType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class AbstractPagamentoPedidoFinanciamento extends FormaPagamentoPedido {

	private static final long serialVersionUID = 216417894033562914L;

	private Financiamento financiamento;

	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "financiamento_id")
	public Financiamento getFinanciamento() {
		return financiamento;
	}

	public void setFinanciamento(Financiamento financiamento) {
		this.financiamento = financiamento;
	}
}
