/*
 * An order offered on the screen that issues one NF-e for several orders: whether it is selected,
 * may be selected and is expanded, the order, its items, and whether it used stock of another
 * filial.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.util.List;

/**
 * Each instance wraps one order for the multi-order NF-e screen, pairing it with its items and the
 * screen's selection and expansion state.
 */
public class PedidoAuxiliar implements Serializable {

	private static final long serialVersionUID = 845425863834888082L;

	/**
	 * All flags are Boolean, and the no-argument constructor leaves them null. A check like if
	 * (getSelecionado()) throws NullPointerException on a fresh instance, so use
	 * Boolean.TRUE.equals.
	 */
	private Boolean selecionado;
	/**
	 * selecionado can be set whatever this flag holds, so honoring it is left to the caller.
	 */
	private Boolean permiteSelecao;
	private Pedido pedido;
	/**
	 * The items are stored as passed, not copied, so later changes to the caller's list show here.
	 */
	private List<PedidoItem> itens;
	private Boolean expandido;
	private Boolean usouEstoqueOutraFilial;

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Boolean getPermiteSelecao() {
		return permiteSelecao;
	}

	public void setPermiteSelecao(Boolean permiteSelecao) {
		this.permiteSelecao = permiteSelecao;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	public List<PedidoItem> getItens() {
		return itens;
	}

	public void setItens(List<PedidoItem> itens) {
		this.itens = itens;
	}

	public Boolean getExpandido() {
		return expandido;
	}

	public void setExpandido(Boolean expandido) {
		this.expandido = expandido;
	}

	public Boolean getUsouEstoqueOutraFilial() {
		return usouEstoqueOutraFilial;
	}

	public void setUsouEstoqueOutraFilial(Boolean usouEstoqueOutraFilial) {
		this.usouEstoqueOutraFilial = usouEstoqueOutraFilial;
	}

	/**
	 * This constructor is declared explicitly because declaring the full constructor removes
	 * Java's implicit one.
	 */
	public PedidoAuxiliar() {
	}

	/**
	 * Arguments follow field order. selecionado and permiteSelecao are adjacent Booleans, so
	 * swapping them still compiles.
	 */
	public PedidoAuxiliar(Boolean selecionado, Boolean permiteSelecao, Pedido pedido, List<PedidoItem> itens,
			Boolean expandido, Boolean usouEstoqueOutraFilial) {
		this.selecionado = selecionado;
		this.permiteSelecao = permiteSelecao;
		this.pedido = pedido;
		this.itens = itens;
		this.expandido = expandido;
		this.usouEstoqueOutraFilial = usouEstoqueOutraFilial;
	}
}
