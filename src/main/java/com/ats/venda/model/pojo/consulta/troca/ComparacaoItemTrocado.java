/*
 * An item, grade and serial compared between an order and the exchanges made against it: the
 * order items and exchanged items found, their quantities and totals, the unit value sold and how
 * much of it exchanges already used.
 */
package com.ats.venda.model.pojo.consulta.troca;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.util.Set;

/**
 * Plain Serializable holder, not mapped to any table; it lives only in memory for the comparison.
 */
public class ComparacaoItemTrocado implements Serializable {

	private static final long serialVersionUID = 385163486096043478L;

	/**
	 * Item, grade and serial together name what is compared. Nothing here requires them to be set,
	 * and serial may be null.
	 */
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private String serial;
	/**
	 * The order items and exchanged items that matched. The quantities and totals below are
	 * separate fields, not derived from these sets, so changing a set does not update them.
	 */
	private Set<PedidoItem> itensPedido;
	private Set<ItemTrocado> itensTroca;
	/**
	 * Every figure is a Double wrapper: null until set, and unboxing a null in arithmetic throws
	 * NullPointerException. In binary floating point 0.1 + 0.2 gives 0.30000000000000004, so
	 * summed totals can compare unequal to the expected decimal amount.
	 */
	private Double quantidadePedido;
	private Double totalItemPedido;
	private Double quantidadeTroca;
	private Double totalItemTroca;
	private Double valorUnitarioPedido;
	/**
	 * Set by the caller, not computed here from itensTroca or from the quantities above.
	 */
	private Double quantidadeAproveitada;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public Set<PedidoItem> getItensPedido() {
		return itensPedido;
	}

	public void setItensPedido(Set<PedidoItem> itensPedido) {
		this.itensPedido = itensPedido;
	}

	public Set<ItemTrocado> getItensTroca() {
		return itensTroca;
	}

	public void setItensTroca(Set<ItemTrocado> itensTroca) {
		this.itensTroca = itensTroca;
	}

	public Double getQuantidadePedido() {
		return quantidadePedido;
	}

	public void setQuantidadePedido(Double quantidadePedido) {
		this.quantidadePedido = quantidadePedido;
	}

	public Double getTotalItemPedido() {
		return totalItemPedido;
	}

	public void setTotalItemPedido(Double totalItemPedido) {
		this.totalItemPedido = totalItemPedido;
	}

	public Double getQuantidadeTroca() {
		return quantidadeTroca;
	}

	public void setQuantidadeTroca(Double quantidadeTroca) {
		this.quantidadeTroca = quantidadeTroca;
	}

	public Double getTotalItemTroca() {
		return totalItemTroca;
	}

	public void setTotalItemTroca(Double totalItemTroca) {
		this.totalItemTroca = totalItemTroca;
	}

	public Double getValorUnitarioPedido() {
		return valorUnitarioPedido;
	}

	public void setValorUnitarioPedido(Double valorUnitarioPedido) {
		this.valorUnitarioPedido = valorUnitarioPedido;
	}

	public Double getQuantidadeAproveitada() {
		return quantidadeAproveitada;
	}

	public void setQuantidadeAproveitada(Double quantidadeAproveitada) {
		this.quantidadeAproveitada = quantidadeAproveitada;
	}
}
