/*
 * Payment with the customer's credits: which credits were used and how much of each, and the
 * settlements of those credits.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;

import java.util.Collection;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Payment made from the customer's credits. The person whose credits are used, the per-credit
 * items and the settlement links all hang off this one row.
 */
@Audited
@Entity
public class PagamentoPedidoCredito extends FormaPagamentoPedido {

	private static final long serialVersionUID = 784560167552313841L;

	/**
	 * Owner of the credits consumed by this payment; no cascade, so the Pessoa must already be
	 * persisted.
	 */
	private Pessoa pessoa;
	private List<ItemPagamentoCredito> itens;
	private Collection<LiquidacaoCredito> liquidacoesCredito;

	@ManyToOne
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Mapped by pagamentoPedidoCredito, so the foreign key is written from the item side: each
	 * ItemPagamentoCredito must have its back reference set or the link is not stored. Cascade ALL
	 * saves and removes the items with the payment.
	 */
	@OneToMany(mappedBy = "pagamentoPedidoCredito", cascade = CascadeType.ALL)
	public List<ItemPagamentoCredito> getItens() {
		return itens;
	}

	public void setItens(List<ItemPagamentoCredito> itens) {
		this.itens = itens;
	}

	/**
	 * One-directional link kept in the join table PagamentoPedidoCredito_Liquidacao. With no
	 * cascade, each LiquidacaoCredito must be persisted on its own before it is linked, and
	 * NotAudited keeps the link out of revisions.
	 */
	@OneToMany
	@JoinTable(name = "PagamentoPedidoCredito_Liquidacao")
	@NotAudited
	public Collection<LiquidacaoCredito> getLiquidacoesCredito() {
		return liquidacoesCredito;
	}

	public void setLiquidacoesCredito(Collection<LiquidacaoCredito> liquidacoesCredito) {
		this.liquidacoesCredito = liquidacoesCredito;
	}
}
