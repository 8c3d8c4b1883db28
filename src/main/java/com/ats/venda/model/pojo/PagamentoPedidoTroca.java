/*
 * Payment with goods taken back in exchange: the order the goods came from, the items returned and
 * the stock movements that brought them back. pedido reads the same column as pedidoTroca.
 */
package com.ats.venda.model.pojo;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;

import java.util.Collection;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class PagamentoPedidoTroca extends FormaPagamentoPedido {

	private static final long serialVersionUID = 455604356591605295L;

	private Pedido pedidoTroca;
	private List<ItemTrocado> itens;
	private Collection<RelacaoMovimentoEstoque> relacoesEstoque;

	@ManyToOne
	@JoinColumn(name = "pedidoTroca_id")
	public Pedido getPedidoTroca() {
		return pedidoTroca;
	}

	public void setPedidoTroca(Pedido pedidoTroca) {
		this.pedidoTroca = pedidoTroca;
	}

	@OneToMany(mappedBy = "troca", cascade = CascadeType.ALL)
	public List<ItemTrocado> getItens() {
		return itens;
	}

	public void setItens(List<ItemTrocado> itens) {
		this.itens = itens;
	}

	@ManyToMany
	@JoinTable(name = "PagamentoPedidoTroca_RelacaoEstoque")
	@NotAudited
	public Collection<RelacaoMovimentoEstoque> getRelacoesEstoque() {
		return relacoesEstoque;
	}

	public void setRelacoesEstoque(Collection<RelacaoMovimentoEstoque> relacoesEstoque) {
		this.relacoesEstoque = relacoesEstoque;
	}

	/**
	 * The order of the exchanged goods, read-only; it is written through pedidoTroca.
	 */
	private Pedido pedido;

	@ManyToOne
	@JoinColumn(name = "pedidoTroca_id", insertable = false, updatable = false)
	@NotAudited
	public Pedido getPedido() {
		return pedido;
	}

	protected void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
}
